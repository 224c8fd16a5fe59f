package app.helper

/** A merged ads-SDK value whose zza() gives nothing. */
class qc_2 {
    fun zza(): Any? = null
}
