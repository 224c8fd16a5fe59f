// Stand-in for Firebase Remote Config's com.google.firebase.remoteconfig.FirebaseRemoteConfig
// (firebase-config is not served here). There is no Remote Config server, so a fetch never gets
// values: getString answers "" for every key, and the app's built-in values apply.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** The fetch has no server to reach, so it fails and nothing new is activated. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forException(new IllegalStateException("No Remote Config server is reachable"));
    }

    /** No fetch has brought values, so every key reads as the empty string. */
    public String getString(String key) {
        return "";
    }
}
