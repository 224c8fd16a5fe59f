package flags

/** Supplies a flag's current value. */
interface ValueSupplier {
    fun get(): Any
}
