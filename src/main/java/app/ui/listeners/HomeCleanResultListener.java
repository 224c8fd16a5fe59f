package app.ui.listeners;

import com.elrerel.cleaner.ui.HomeUi;

import ads.appopen.mn;

public final class HomeCleanResultListener implements androidx.activity.result.b_2 {
    public final HomeUi home;

    @Override
    public final void a(Object result) {
        HomeUi home = this.home;
        // The result must be a Boolean or the cast throws. Either value opens the clean screen.
        Boolean granted = (Boolean) result;
        HomeUi nullInstance = HomeUi.nullInstance;
        mn.h(home, "this$0");
        home.launchFuncUi("func_clean", new HomeIntentExtras(home));
    }

    public HomeCleanResultListener(HomeUi home) {
        this.home = home;
    }
}
