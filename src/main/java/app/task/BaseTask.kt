/*
 * Named base task whose subclasses decide the next delay through nextDelay.
 */
package app.task

import okhttp3.internal.concurrent.TaskQueue

abstract class BaseTask(val name: String, val periodic: Boolean) {
    var parent: TaskQueue? = null
    /**
     * -1 until a run is recorded.
     */
    var lastRun: Long = -1

    abstract fun nextDelay(): Long

    override fun toString(): String {
        return name
    }
}
