package app.ui.listeners;

import android.view.View;

import com.cleaner.space.cleanapp.R;
import com.elrerel.cleaner.ui.PhotoFuncUi;


public final class PhotoPermissionDismissListener implements View.OnClickListener {
    public final PhotoFuncUi photoUi;

    @Override
    public final void onClick(View v) {
        PhotoFuncUi photoUi = this.photoUi;
        int ZERO = PhotoFuncUi.ZERO;
        View findCachedView = photoUi.findViewCached(R.id.permissionLayout);
        // 8 is View.GONE, so the permission layout is removed from the layout rather than left as
        // blank space.
        findCachedView.setVisibility(8);
    }

    public PhotoPermissionDismissListener(PhotoFuncUi photoUi) {
        this.photoUi = photoUi;
    }
}
