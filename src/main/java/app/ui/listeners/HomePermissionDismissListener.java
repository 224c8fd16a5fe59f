/*
 * Closes the home permission prompt by calling o.g with "sav_three" and hiding the permission
 * layout; unlike the all-files listener, it opens no settings screen and launches no hide
 * coroutine.
 */
package app.ui.listeners;

import android.view.View;

import androidx.lifecycle.o;

import com.cleaner.space.cleanapp.R;
import com.elrerel.cleaner.ui.HomeUi;


public final class HomePermissionDismissListener implements View.OnClickListener {
    public final HomeUi home;

    @Override
    public final void onClick(View v) {
        HomeUi home = this.home;
        o.g(o.A, "sav_three", 0, null, 6);
        View findCachedView = home.findCachedView(R.id.permissionLayout);
        findCachedView.setVisibility(View.GONE);
    }

    public HomePermissionDismissListener(HomeUi home) {
        this.home = home;
    }
}
