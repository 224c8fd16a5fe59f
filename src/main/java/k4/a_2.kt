package k4

import safety.CrashGuard

/**
 * The crash shield under its short name: b = [CrashGuard.isBlocked], a = [CrashGuard.handleThrowable].
 */
object a_2 {
    @JvmStatic
    fun b(owner: Any): Boolean = CrashGuard.isBlocked(owner)

    @JvmStatic
    fun a(e: Throwable, owner: Any) = CrashGuard.handleThrowable(e, owner)
}
