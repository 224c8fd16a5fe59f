/*
 * On an activity result, ignores the Boolean and checks storage permission again with
 * checkStoragePermission(false), calling playScanning only when that check returns true.
 */
package app.ui.listeners;

import com.elrerel.cleaner.ui.PhotoFuncUi;


public final class PhotoResultListener implements androidx.activity.result.ActivityResultCallback<Boolean> {
    public final PhotoFuncUi photoUi;

    @Override
    public final void onActivityResult(Boolean result) {
        PhotoFuncUi photoUi = this.photoUi;
        if (photoUi.checkStoragePermission(false)) {
            photoUi.playScanning();
        }
    }

    public PhotoResultListener(PhotoFuncUi photoUi) {
        this.photoUi = photoUi;
    }
}
