package ads.appopen

/** A merged ads-SDK action. */
fun interface kq0 {
    fun zza()
}
