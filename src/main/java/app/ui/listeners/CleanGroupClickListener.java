/*
 * Toggles a tapped group of the clean result list between expanded and collapsed, using the group
 * list and the CleanFuncUi it was built with.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.ExpandableListView;

import model.CleanGroup;

import com.cleaner.space.cleanapp.R;
import com.elrerel.cleaner.ui.CleanFuncUi;

import java.util.ArrayList;


public final class CleanGroupClickListener implements ExpandableListView.OnGroupClickListener {
    public final ArrayList groups;
    public final CleanFuncUi cleanUi;

    @Override
    public final boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
        ArrayList groups = this.groups;
        CleanFuncUi cleanUi = this.cleanUi;
        // Groups with no children are left as they are, yet the click is still reported as
        // handled.
        if (((CleanGroup)groups.get(groupPosition)).children.size() > 0) {
            if (((ExpandableListView)cleanUi.findCachedView(R.id.resultExpandList)).isGroupExpanded(groupPosition)) {
                ((ExpandableListView)cleanUi.findCachedView(R.id.resultExpandList)).collapseGroup(groupPosition);
            } else {
                ((ExpandableListView)cleanUi.findCachedView(R.id.resultExpandList)).expandGroup(groupPosition);
            }
        }
        // Returning true tells ExpandableListView the click is handled, so its own expand or
        // collapse does not also run.
        return true;
    }

    public CleanGroupClickListener(ArrayList groups, CleanFuncUi cleanUi) {
        this.groups = groups;
        this.cleanUi = cleanUi;
    }
}
