package f7

/** A merged ads-SDK provider of one value. */
interface e1_2 {
    fun zza_2(): Any?
}
