package app.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * scope.launch(context, start, block) in the form the Java listeners call: a null context means
 * none, start is the CoroutineStart ordinal, and the last two arguments (the compiled
 * default-argument mask and marker) are not used. The block is a Kotlin
 * `suspend CoroutineScope.() -> Unit`, which Java sees as a Function2.
 */
object CoroutineLauncher {

    @JvmStatic
    fun launch(
        scope: CoroutineScope,
        context: CoroutineContext?,
        start: Int,
        block: suspend CoroutineScope.() -> Unit,
        mask: Int,
        marker: Any?
    ): Job = scope.launch(context ?: EmptyCoroutineContext, CoroutineStart.values()[start], block)
}
