/*
 * Declares a zero-argument function type on Kotlin's Function marker, used here for lazy group
 * factories.
 */
package app.cleaner.functional

interface NoArgFunction<R> : Function<R> {

    fun invoke(): R
}
