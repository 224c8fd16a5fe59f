/*
 * Runs its callback on each nextDelay call, always returning -1.
 */
package app.task

class CallbackTask(
    name: String,
    periodic: Boolean,
    val callback: () -> Unit
) : BaseTask(name, periodic) {

    override fun nextDelay(): Long {
        callback.invoke()
        return -1
    }
}
