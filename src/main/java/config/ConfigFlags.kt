package config

/** A config flag read as a long; its built-in value is 0. */
object ConfigFlags {
    class LongFlag(private val value: Long) {
        fun longValue(): Long = value
    }

    class Supplier(private val flag: LongFlag) {
        fun get(): LongFlag = flag
    }

    @JvmField
    val supplier = Supplier(LongFlag(0L))
}
