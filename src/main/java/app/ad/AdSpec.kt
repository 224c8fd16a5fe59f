package app.ad

/**
 * One ad id of a place in the ad config: the unit id, its type ("admob>>openad", "admob>>intad" or
 * "admob>>natad"), its grade (queue priority) and eTime, the minutes a loaded ad stays valid.
 */
class AdSpec(val adUnitId: String, val type: String, val grade: Int, val eTime: Int)
