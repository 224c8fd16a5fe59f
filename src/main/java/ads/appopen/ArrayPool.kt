package ads.appopen

/** A merged ads-SDK lambda group: [type] picks the lambda; nothing calls it. */
class ArrayPool(type: Int)
