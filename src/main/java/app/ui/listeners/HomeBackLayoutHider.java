/*
 * Hides the home screen's back layout when clicked; GONE also removes the space it took in the
 * layout.
 */
package app.ui.listeners;

import android.view.View;

import com.cleaner.space.cleanapp.R;
import com.elrerel.cleaner.ui.HomeUi;


public final class HomeBackLayoutHider implements View.OnClickListener {
    public final HomeUi home;


    @Override
    public final void onClick(View v) {
        HomeUi home = this.home;
        // The view is found through home's findCachedView by R.id.backLayout.
        View findCachedView = home.findCachedView(R.id.backLayout);
        findCachedView.setVisibility(View.GONE);
    }

    public HomeBackLayoutHider(HomeUi home) {
        this.home = home;
    }
}
