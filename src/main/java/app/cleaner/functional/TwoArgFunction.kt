/*
 * Declares a two-argument function type whose invoke maps a P1 and a P2 to an R.
 */
package app.cleaner.functional

interface TwoArgFunction<P1, P2, R> : Function<R> {

    fun invoke(p1: P1, p2: P2): R
}
