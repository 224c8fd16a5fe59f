package ads.appopen

/**
 * Releases what it is handed.
 */
interface Disposer<T> {
    fun dispose(factory: T)
}
