/*
 * Declares a one-argument function type whose invoke maps a P1 to an R.
 */
package app.cleaner.functional

interface OneArgFunction<P1, R> : Function<R> {

    fun invoke(p1: P1): R
}
