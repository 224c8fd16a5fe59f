/*
 * Provides app-wide coroutine scopes, four on the IO dispatcher and two on the main thread, all
 * sharing one exception handler.
 */
package app.util

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

object CoroutineScopes {
    /**
     * Catches uncaught exceptions from coroutines launched in any of these scopes and only prints
     * the stack trace.
     */
    private val exceptionHandler = object : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler.Key) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
            exception.message
        }
    }
    
    /**
     * Each scope has its own SupervisorJob, so a failing child leaves its siblings running, and
     * cancelling one scope leaves the others untouched.
     */
    val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO + exceptionHandler)
    
   val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main + exceptionHandler)
    
    val mainScopeB = CoroutineScope(SupervisorJob() + Dispatchers.Main + exceptionHandler)
    
    val ioScopeB = CoroutineScope(SupervisorJob() + Dispatchers.IO + exceptionHandler)
    
    val ioScopeC = CoroutineScope(SupervisorJob() + Dispatchers.IO + exceptionHandler)
    
    val ioScopeD = CoroutineScope(SupervisorJob() + Dispatchers.IO + exceptionHandler)
}
