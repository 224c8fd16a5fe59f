package ads.appopen

/** A merged ads-SDK lambda group: [type] picks the lambda; nothing calls it. */
class no1(type: Int)
