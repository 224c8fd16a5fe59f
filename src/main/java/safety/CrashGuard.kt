package safety

import android.util.Log
import java.util.Collections
import java.util.WeakHashMap

/**
 * Crash shield: once code owned by an object (or class) has thrown, that owner is blocked, so the
 * guarded code of that owner is skipped from then on.
 */
object CrashGuard {
    private val crashingObjects: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap())

    @JvmStatic
    fun isBlocked(owner: Any): Boolean = synchronized(crashingObjects) { owner in crashingObjects }

    @JvmStatic
    fun handleThrowable(e: Throwable, owner: Any) {
        synchronized(crashingObjects) { crashingObjects.add(owner) }
        Log.w("CrashGuard", "Blocked after a crash in $owner", e)
    }
}
