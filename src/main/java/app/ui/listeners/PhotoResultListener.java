package app.ui.listeners;

import com.elrerel.cleaner.ui.PhotoFuncUi;


public final class PhotoResultListener implements androidx.activity.result.ActivityResultCallback<Boolean> {
    public final PhotoFuncUi photoUi;

    @Override
    public final void onActivityResult(Boolean result) {
        PhotoFuncUi photoUi = this.photoUi;
        // The result must be a Boolean or the cast throws.
        Boolean granted = (Boolean) result;
        int ZERO = PhotoFuncUi.ZERO;
        // Scanning starts only when checkStoragePermission(false) passes, whatever the granted
        // value is.
        if (photoUi.checkStoragePermission(false)) {
            photoUi.playScanning();
        }
    }

    public PhotoResultListener(PhotoFuncUi photoUi) {
        this.photoUi = photoUi;
    }
}
