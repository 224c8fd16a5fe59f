package app.util

/**
 * Something holding a resource that [release] frees.
 */
interface Releasable {
    fun release()
}
