package app.registry

/**
 * A registry of defaults.
 */
class Registry

/**
 * Registries of defaults: [current] is the registry in use; [RESOURCE] resolves to an empty source.
 */
object Registries {
    fun interface Source {
        fun get(): Any?
    }

    @JvmField
    val current: Registry = Registry()

    @JvmField
    val RESOURCE: Resettable<Source> = object : Resettable<Source> {
        override fun resolveDefault(): Source = Source { null }
    }
}
