package f7

/** A merged ads-SDK callback that takes one value. */
interface e_2 {
    fun d(key: Any?)
}
