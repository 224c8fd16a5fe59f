/*
 * Handles a tap on the retain popup: passes params to a SpaceValueBundleLogger for an o.g call,
 * then opens the function screen named by item.funcName with RetainPpAction, then starts
 * HideRetainPopupTask.
 */
package app.ui.listeners;

import app.helper.AppHelper;
import app.coroutine.CoroutineLauncher;
import app.ui.model.ListItem;

import android.view.View;

import androidx.lifecycle.o;

import com.elrerel.cleaner.ui.HomeUi;


public final class HomeRetainClickListener implements View.OnClickListener {
    public final HomeUi home;
    public final ListItem item;
    public final String params;

    @Override
    public final void onClick(View v) {
        HomeUi home = this.home;
        ListItem item = this.item;
        String params = this.params;
        // This o.g call runs before the function screen is launched; params is used only here.
        o.g(o.A, "retain_pp_click", 0, new SpaceValueBundleLogger(params), 2);
        home.launchFuncUi(item.funcName, RetainPpAction.INSTANCE);
        // The hide-popup task runs in the scope AppHelper returns for home, after launchFuncUi has
        // been called.
        CoroutineLauncher.launch(AppHelper.getLifecycleCoroutineScope(home), null, 0, new HideRetainPopupTask(home, null), 3, null);
    }

    public HomeRetainClickListener(HomeUi home, ListItem item, String params) {
        this.home = home;
        this.item = item;
        this.params = params;
    }
}
