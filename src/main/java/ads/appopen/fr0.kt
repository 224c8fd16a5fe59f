package ads.appopen

/** A merged ads-SDK string lookup with a default. */
interface fr0 {
    fun a(key: String?, default: String?): String?
}
