/*
 * Opens the function screen named by a result item's funcKey from the result screen, then finishes
 * the result screen. Each of the five keys maps to one activity class, and each Intent carries the
 * extra "from" set to "result".
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.ui.model.ResultItem;

import com.elrerel.cleaner.ui.BatteryFuncUi;
import com.elrerel.cleaner.ui.BoostFuncUi;
import com.elrerel.cleaner.ui.CPUFuncUi;
import com.elrerel.cleaner.ui.CleanFuncUi;
import com.elrerel.cleaner.ui.PhotoFuncUi;
import com.elrerel.cleaner.ui.ResultUi;


public final class ResultFuncClickListener implements View.OnClickListener {
    public final ResultItem data;
   public final ResultUi resultUi;

   @Override
    public final void onClick(View view) {
        ResultItem data = this.data;
        Activity activity = this.resultUi;
        // A String switch compares with equals; a key matching no case does nothing, and a null
        // funcKey throws NullPointerException.
        switch(data.funcKey) {
            case "func_boost":
                Intent intent = new Intent(activity, BoostFuncUi.class);
                // Every branch puts the same "from" = "result" extra on its Intent.
                intent.putExtra("from", "result");
                activity.startActivity(intent);
                // finish is called after startActivity, so the result screen leaves the back stack
                // and Back from the new screen does not return to it.
                activity.finish();
                break;
            case "func_battery":
                Intent intent1 = new Intent(activity, BatteryFuncUi.class);
                intent1.putExtra("from", "result");
                activity.startActivity(intent1);
                activity.finish();
                break;
            case "func_photo":
                Intent intent2 = new Intent(activity, PhotoFuncUi.class);
                intent2.putExtra("from", "result");
                activity.startActivity(intent2);
                activity.finish();
                break;
            case "func_clean":
                Intent intent3 = new Intent(activity, CleanFuncUi.class);
                intent3.putExtra("from", "result");
                activity.startActivity(intent3);
                activity.finish();
                break;
            case "func_cpu":
                Intent intent4 = new Intent(activity, CPUFuncUi.class);
                intent4.putExtra("from", "result");
                activity.startActivity(intent4);
                activity.finish();
                break;

        }

    }

    /**
     * resultItem is stored as data; its funcKey is read on each click, not here.
     */
    public ResultFuncClickListener(ResultItem resultItem, ResultUi resultUi) {
        this.data = resultItem;
        this.resultUi = resultUi;
    }

}
