package tracker;

import sdk.SdkSettings;

/**
 * Purchase tracking set-up: it can report only when the manifest names an app id.
 */
public final class AdTracker {
    private AdTracker() {
    }

    public static boolean ensureInitialized() {
        return SdkSettings.getApplicationId() != null;
    }
}
