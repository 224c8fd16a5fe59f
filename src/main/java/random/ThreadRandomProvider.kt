/*
 * Supplies randomness from the calling thread's ThreadLocalRandom. nextInt returns a value from
 * `from` inclusive up to `until` exclusive, and `until` must be greater than `from` or the call
 * throws.
 */
package random

import app.random.RandomSourceBase
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadRandomProvider : RandomSourceBase() {
    override fun nextInt(from: Int, until: Int): Int {
        return ThreadLocalRandom.current().nextInt(from, until)
    }

    override fun nextRandom(): Random {
        return ThreadLocalRandom.current()
    }
}
