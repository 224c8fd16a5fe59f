/*
 * Opens the photo detail screen like PhotoDetailOpenListener, but with startActivity, so no result
 * is requested back.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elrerel.cleaner.ui.PhotoFuncDetailUi;
import com.elrerel.cleaner.ui.PhotoFuncUi;

import java.util.ArrayList;


public final class PhotoDetailStartListener implements View.OnClickListener {
    public final ArrayList items;
    public final PhotoFuncUi photoUi;

    @Override
    public final void onClick(View v) {
        ArrayList items = this.items;
        Activity activity = this.photoUi;
        // The item list is handed over through the static photoItems field, replacing whatever
        // list it held, before the activity starts.
        PhotoFuncDetailUi.photoItems = items;
        Intent intent = new Intent(activity, PhotoFuncDetailUi.class);
        activity.startActivity(intent);
    }

    public PhotoDetailStartListener(ArrayList items, PhotoFuncUi photoUi) {
        this.items = items;
        this.photoUi = photoUi;
    }
}
