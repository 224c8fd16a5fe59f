package f7

/** A merged ads-SDK holder; reading [b] only makes sure it is initialised. */
object g1_2 {
    @JvmField
    val b = Any()
}
