package app.registry

/**
 * Hands out its default value.
 */
interface Resettable<T> {
    fun resolveDefault(): T
}
