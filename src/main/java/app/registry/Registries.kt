package app.registry

/**
 * Registries of defaults. [RESOURCE] resolves to an empty source.
 */
object Registries {
    fun interface Source {
        fun get(): Any?
    }

    @JvmField
    val RESOURCE: Resettable<Source> = object : Resettable<Source> {
        override fun resolveDefault(): Source = Source { null }
    }
}
