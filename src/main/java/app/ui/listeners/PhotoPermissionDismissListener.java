/*
 * Hides the photo screen's permission layout on click, found through photoUi's findViewCached; it
 * opens no settings screen and starts no coroutine.
 */
package app.ui.listeners;

import android.view.View;

import com.cleaner.space.cleanapp.R;
import com.elrerel.cleaner.ui.PhotoFuncUi;


public final class PhotoPermissionDismissListener implements View.OnClickListener {
    public final PhotoFuncUi photoUi;

    @Override
    public final void onClick(View v) {
        PhotoFuncUi photoUi = this.photoUi;
        View findCachedView = photoUi.findViewCached(R.id.permissionLayout);
        findCachedView.setVisibility(View.GONE);
    }

    public PhotoPermissionDismissListener(PhotoFuncUi photoUi) {
        this.photoUi = photoUi;
    }
}
