package app.registry

/**
 * Hands out its default value. Callers name the one method [resolveDefault] or [getDefaultValue]; an
 * implementation overrides the one it is called by.
 */
interface Resettable<T> {
    fun resolveDefault(): T = getDefaultValue()

    fun getDefaultValue(): T = resolveDefault()
}
