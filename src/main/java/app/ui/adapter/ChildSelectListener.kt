package app.ui.adapter

import android.view.View
import model.CleanChild

/** A child's tick: flips the child; the group stays ticked only while all its children are. */
class ChildSelectListener(
    private val child: CleanChild,
    private val adapter: CleanExpandableAdapter,
    private val groupPosition: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        child.selected = !child.selected
        val group = adapter.groups[groupPosition]
        group.selected = group.children.all { it.selected }
        adapter.notifyDataSetChanged()
        adapter.onChildSelect?.invoke(group, child)
    }
}
