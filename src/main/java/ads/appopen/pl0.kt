package ads.appopen

/** A merged ads-SDK lambda group: [type] picks the lambda; nothing calls it. */
class pl0(type: Int)
