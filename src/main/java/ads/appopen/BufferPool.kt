package ads.appopen

/** A merged ads-SDK object that CommonUtils creates once; nothing calls it. */
class BufferPool(type: Int)
