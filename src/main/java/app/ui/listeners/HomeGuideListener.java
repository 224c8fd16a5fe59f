/*
 * On click, calls o.g with "gde_ld_all" and asks AdController to show the GuidePlace ad, passing
 * GuideShownCallback and a GuideAnimStarter.
 */
package app.ui.listeners;

import android.view.View;

import androidx.lifecycle.o;

import app.ad.AdController;
import app.ad.AdPlace;
import app.ui.model.ClickedFlag;

import com.elrerel.cleaner.ui.HomeUi;
import com.elrerel.cleaner.ui.LogSpaceThreeAction;


public final class HomeGuideListener implements View.OnClickListener {
    public final HomeUi home;
    public final ClickedFlag clicked;

    @Override
    public final void onClick(View v) {
        HomeUi home = this.home;
        ClickedFlag clicked = this.clicked;
        o.g(o.A, "gde_ld_all", 0, LogSpaceThreeAction.INSTANCE, 2);
        // The GuideAnimStarter gets the same ClickedFlag and home this listener was built with.
        AdController.INSTANCE.showAd(home, AdPlace.GuidePlace, GuideShownCallback.INSTANCE, new GuideAnimStarter(clicked, home));
    }

    public HomeGuideListener(HomeUi home, ClickedFlag clicked) {
        this.home = home;
        this.clicked = clicked;
    }
}
