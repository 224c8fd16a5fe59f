/*
 * Writes the ads code's messages to logcat under one tag. Debug, warn and error go through
 * isLoggable first, while log writes at info level with no check.
 */
package ads.appopen;

import android.util.Log;

/**
 * The ads code's logger: messages go to logcat under the tag "Ads".
 */
public final class AdsLogger {
    public static final String TAG = "Ads";

    /**
     * WARN and ERROR always pass. DEBUG passes only when Log.isLoggable enables that level for the
     * "Ads" tag, which it does not by default.
     */
    public static boolean isLoggable(int level) {
        return level >= Log.WARN || Log.isLoggable(TAG, level);
    }

    public static void debug(String message) {
        if (isLoggable(Log.DEBUG)) {
            Log.d(TAG, message);
        }
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message, Throwable throwable) {
        if (isLoggable(Log.WARN)) {
            Log.w(TAG, message, throwable);
        }
    }

    public static void error(String message) {
        if (isLoggable(Log.ERROR)) {
            Log.e(TAG, message);
        }
    }
}
