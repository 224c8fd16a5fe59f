package app.util;

/**
 * Build switches. With ALLOCATE_NEW off, exceptions are shared instances without stack traces.
 */
public final class FeatureFlags {
    public static boolean ALLOCATE_NEW = false;

    private FeatureFlags() {
    }
}
