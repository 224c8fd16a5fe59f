package app.ui.adapter

import android.view.View
import model.CleanGroup

/** The group's tick: flips the group and sets every child to match. */
class GroupSelectListener(
    private val group: CleanGroup,
    private val adapter: CleanExpandableAdapter
) : View.OnClickListener {
    override fun onClick(v: View?) {
        group.selected = !group.selected
        group.children.forEach { it.selected = group.selected }
        adapter.notifyDataSetChanged()
        adapter.onGroupSelect?.invoke(group)
    }
}
