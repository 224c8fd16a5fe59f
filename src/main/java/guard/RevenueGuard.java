package guard;

import safety.CrashGuard;

/**
 * The crash shield (safety.CrashGuard) as the revenue code names it.
 */
public final class RevenueGuard {
    private RevenueGuard() {
    }

    public static boolean isDisabled(Object owner) {
        return CrashGuard.isBlocked(owner);
    }

    public static void handleThrowable(Throwable e, Object owner) {
        CrashGuard.handleThrowable(e, owner);
    }
}
