/*
 * Sends the user from the home screen to the system page for granting this package all-files
 * access, with request code 401, after calling o.g with "sav_two".
 */
package app.ui.listeners;

import app.helper.AppHelper;
import app.coroutine.CoroutineLauncher;
import app.lifecycle.AppActivityTracker;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.lifecycle.o;

import com.elrerel.cleaner.ui.HomeUi;


public final class HomeAllFilesPermissionListener implements View.OnClickListener {
    public final HomeUi home;

    @Override
    public final void onClick(View v) {
        HomeUi home = this.home;
        o.g(o.A, "sav_two", 0, null, 6);
        try {
            Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
            intent.setData(Uri.parse("package:" + home.getPackageName()));
            home.startActivityForResult(intent, 401);
            // Set only when the settings screen was started without an exception.
            AppActivityTracker.skipLoading = true;
        } catch (Exception unused) {
        } finally {
            // Runs in finally, so the hide coroutine starts in home's lifecycle scope whether or
            // not the settings page opened.
            CoroutineLauncher.launch(AppHelper.getLifecycleCoroutineScope(home), null, 0, new HidePermissionCoroutine(home, null), 3, null);
        }
    }

    public HomeAllFilesPermissionListener(HomeUi home) {
        this.home = home;
    }
}
