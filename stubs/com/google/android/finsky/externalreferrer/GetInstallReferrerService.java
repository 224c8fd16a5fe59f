// Stands in for the Play Store's install-referrer service
// (com.android.vending/com.google.android.finsky.externalreferrer.GetInstallReferrerService):
// answers the referrer it was given (no click or install times, no install version).
// Runs and tests bind it through Robolectric (the installreferrer client is the real one).
package com.google.android.finsky.externalreferrer;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class GetInstallReferrerService extends Service {
    public static volatile String installReferrer = "";

    @Override
    public IBinder onBind(Intent intent) {
        return new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                Bundle details = new Bundle();
                details.putString("install_referrer", installReferrer);
                details.putLong("referrer_click_timestamp_seconds", 0L);
                details.putLong("install_begin_timestamp_seconds", 0L);
                details.putLong("referrer_click_timestamp_server_seconds", 0L);
                details.putLong("install_begin_timestamp_server_seconds", 0L);
                details.putString("install_version", "");
                details.putBoolean("google_play_instant", false);
                return details;
            }
        };
    }
}
