package app.ui.listeners;

import com.elrerel.cleaner.ui.PhotoFuncUi;

import ads.appopen.mn;

public final class PhotoResultListener implements androidx.activity.result.b_2 {
    public final PhotoFuncUi photoUi;

    @Override
    public final void a(Object result) {
        PhotoFuncUi photoUi = this.photoUi;
        // The result must be a Boolean or the cast throws.
        Boolean granted = (Boolean) result;
        int ZERO = PhotoFuncUi.ZERO;
        mn.h(photoUi, "this$0");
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
