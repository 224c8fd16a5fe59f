/*
 * Receives a Boolean activity result for the home screen and opens the "func_clean" screen through
 * launchFuncUi, with a HomeIntentExtras built from home.
 */
package app.ui.listeners;

import com.elrerel.cleaner.ui.HomeUi;


public final class HomeCleanResultListener implements androidx.activity.result.ActivityResultCallback<Boolean> {
    public final HomeUi home;

    @Override
    public final void onActivityResult(Boolean result) {
        HomeUi home = this.home;
        // Either value opens the clean screen.
        home.launchFuncUi("func_clean", new HomeIntentExtras(home));
    }

    public HomeCleanResultListener(HomeUi home) {
        this.home = home;
    }
}
