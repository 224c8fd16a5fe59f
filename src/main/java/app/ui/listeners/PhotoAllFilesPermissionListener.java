/*
 * Sends the user from the photo screen to the system page for granting this package all-files
 * access with request code 401, then hides the permission dialog through HidePermissionCoroutine.
 * It follows the same steps as the home screen's listener, without the o.g call.
 */
package app.ui.listeners;

import app.helper.AppHelper;
import app.coroutine.CoroutineLauncher;
import app.lifecycle.AppActivityTracker;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.elrerel.cleaner.ui.PhotoFuncUi;


public final class PhotoAllFilesPermissionListener implements View.OnClickListener {
    public final PhotoFuncUi photoUi;

    @Override
    public final void onClick(View v) {
        PhotoFuncUi photoUi = this.photoUi;
        try {
            Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
            intent.setData(Uri.parse("package:" + photoUi.getPackageName()));
            // Any exception from starting the settings screen is swallowed, which leaves
            // skipLoading unchanged.
            photoUi.startActivityForResult(intent, 401);
            AppActivityTracker.skipLoading = true;
        } catch (Exception unused) {
        } finally {
            // This runs in finally, so the dialog is hidden even when the settings screen
            // failed to open.
            CoroutineLauncher.launch(AppHelper.getLifecycleCoroutineScope(photoUi), null, 0, new HidePermissionCoroutine(photoUi, null), 3, null);
        }
    }

    public PhotoAllFilesPermissionListener(PhotoFuncUi photoUi) {
        this.photoUi = photoUi;
    }
}
