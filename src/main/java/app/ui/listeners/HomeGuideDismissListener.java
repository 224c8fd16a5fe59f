/*
 * Closes the home guide: hides the guide layout, calls o.g before and after the ad request, and
 * asks AdController to show the BackPlace ad with BackPlaceCallback.
 */
package app.ui.listeners;

import android.view.View;

import androidx.lifecycle.o;

import app.ad.AdController;
import app.ad.AdPlace;

import com.cleaner.space.cleanapp.R;
import com.elrerel.cleaner.ui.HomeUi;
import com.elrerel.cleaner.ui.LogSpaceFourAction;


public final class HomeGuideDismissListener implements View.OnClickListener {
    public final HomeUi home;

    @Override
    public final void onClick(View v) {
        HomeUi home = this.home;
        View findCachedView = home.findCachedView(R.id.guideLayout);
        findCachedView.setVisibility(View.GONE);
        o.g(o.A, "gde_ld_all", 0, LogSpaceFourAction.INSTANCE, 2);
        // The guide is hidden before the ad is requested; the last argument is null here, where
        // HomeGuideListener passes a GuideAnimStarter.
        AdController.INSTANCE.showAd(home, AdPlace.BackPlace, BackPlaceCallback.INSTANCE, null);
        o.g(o.A, "he_sh", 0, new SpaceValueBundleLogger("ad"), 2);
    }

    public HomeGuideDismissListener(HomeUi home) {
        this.home = home;
    }
}
