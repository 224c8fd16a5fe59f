// Stands in for the Play Store's install-referrer service
// (com.android.vending/com.google.android.finsky.externalreferrer.GetInstallReferrerService):
// answers the referrer it was given, with the timestamps and install version it was given.
// Runs and tests bind it through Robolectric (the installreferrer client is the real one).
package com.google.android.finsky.externalreferrer;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class GetInstallReferrerService extends Service {
    public static volatile String installReferrer = "";
    public static volatile long clickTimestampSeconds;
    public static volatile long installBeginTimestampSeconds;
    public static volatile String installVersion = "";

    @Override
    public IBinder onBind(Intent intent) {
        return new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                Bundle details = new Bundle();
                details.putString("install_referrer", installReferrer);
                details.putLong("referrer_click_timestamp_seconds", clickTimestampSeconds);
                details.putLong("install_begin_timestamp_seconds", installBeginTimestampSeconds);
                details.putLong("referrer_click_timestamp_server_seconds", clickTimestampSeconds);
                details.putLong("install_begin_timestamp_server_seconds", installBeginTimestampSeconds);
                details.putString("install_version", installVersion);
                details.putBoolean("google_play_instant", false);
                return details;
            }
        };
    }
}
