/*
 * Opens the photo detail screen for a given item list and waits for its result in photoUi with
 * request code 300.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import androidx.activity.ComponentActivity;

import com.elrerel.cleaner.ui.PhotoFuncDetailUi;
import com.elrerel.cleaner.ui.PhotoFuncUi;

import java.util.ArrayList;


public final class PhotoDetailOpenListener implements View.OnClickListener {
    public final ArrayList items;
    public final PhotoFuncUi photoUi;

    @Override
    public final void onClick(View v) {
        ArrayList items = this.items;
        ComponentActivity activity = this.photoUi;
        // The list goes to PhotoFuncDetailUi through a static field rather than the Intent, and is
        // set before the screen starts.
        PhotoFuncDetailUi.photoItems = items;
        activity.startActivityForResult(new Intent(activity, PhotoFuncDetailUi.class), 300);
    }

    public PhotoDetailOpenListener(ArrayList items, PhotoFuncUi photoUi) {
        this.items = items;
        this.photoUi = photoUi;
    }
}
