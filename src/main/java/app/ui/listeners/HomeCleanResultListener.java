package app.ui.listeners;

import com.elrerel.cleaner.ui.HomeUi;


public final class HomeCleanResultListener implements androidx.activity.result.ActivityResultCallback<Boolean> {
    public final HomeUi home;

    @Override
    public final void onActivityResult(Boolean result) {
        HomeUi home = this.home;
        // The result must be a Boolean or the cast throws. Either value opens the clean screen.
        Boolean granted = (Boolean) result;
        home.launchFuncUi("func_clean", new HomeIntentExtras(home));
    }

    public HomeCleanResultListener(HomeUi home) {
        this.home = home;
    }
}
