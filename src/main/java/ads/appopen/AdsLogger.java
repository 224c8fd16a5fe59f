package ads.appopen;

import android.util.Log;

/**
 * The ads code's logger: messages go to logcat under the tag "Ads".
 */
public final class AdsLogger {
    public static final String TAG = "Ads";

    public static boolean isLoggable(int level) {
        return level >= 5 || Log.isLoggable(TAG, level);
    }

    public static void debug(String message) {
        if (isLoggable(3)) {
            Log.d(TAG, message);
        }
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message, Throwable throwable) {
        if (isLoggable(5)) {
            Log.w(TAG, message, throwable);
        }
    }

    public static void error(String message) {
        if (isLoggable(6)) {
            Log.e(TAG, message);
        }
    }
}
