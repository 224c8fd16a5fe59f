/*
 * Displays cleanup data as a two-level expandable list: each CleanGroup is a header row and the
 * entries of its cleanDatas are child rows. Both row types show an icon, a name, a size formatted
 * by FileUtils.formatSize and a select or unselect mark, and both reuse a recycled view when the
 * list passes one in. Each bind attaches a new listener to the select icon, passing it the bound
 * item and this adapter. Item ids are plain positions, and hasStableIds reports false.
 */
package app.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.FileUtils
import model.CleanChild
import model.CleanGroup
import com.cleaner.space.cleanapp.R

class CleanExpandableAdapter(
    val context: Context?,
    val groups: ArrayList<CleanGroup>
) : BaseExpandableListAdapter() {

    /**
     * Selection callbacks default to null, so any caller must invoke them with a safe call.
     */
    var onGroupSelect: ((CleanGroup) -> Unit)? = null
    var onChildSelect: ((CleanGroup, CleanChild) -> Unit)? = null

    override fun getChild(groupPosition: Int, childPosition: Int): CleanChild {
        // Each entry of cleanDatas is cast to CleanChild, so an entry of another type throws
        // ClassCastException, and a bad position throws from the list lookup.
        return groups[groupPosition].cleanDatas[childPosition] as CleanChild
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // The id is the position within the group, so the same id repeats across groups; this
        // matches hasStableIds returning false.
        return childPosition.toLong()
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        // When convertView is reused, it still holds the last child's values, so every field below
        // must be set again on each bind.
        val view =
            convertView ?: LayoutInflater.from(context).inflate(R.layout.clean_item, null)
        val cleanChild = getChild(groupPosition, childPosition)
        view.findViewById<ImageView>(R.id.itemImg).setImageDrawable(cleanChild.icon)
        view.findViewById<TextView>(R.id.itemNameTv).text = cleanChild.name
        val sizeTv = view.findViewById<TextView>(R.id.itemSizeTv)
        // formatSize returns a pair whose two parts are shown joined by one space.
        val formatSize = FileUtils.formatSize(cleanChild.size)
        sizeTv.text = formatSize.first + " " + formatSize.second
        view.findViewById<ImageView>(R.id.itemSelectImg)
            .setImageResource(if (cleanChild.selected) R.mipmap.select else R.mipmap.unselect)
        // Both branches set a background so that a recycled row never keeps the previous child's
        // style; only the last child of a group gets the item_open drawable.
        if (isLastChild) {
            view.setBackgroundResource(R.drawable.item_open)
        } else {
            view.setBackgroundColor(Color.parseColor("#F0F9FF"))
        }
        // The listener is replaced on every bind so that a recycled view acts on the current child
        // and group position, not on stale ones.
        view.findViewById<ImageView>(R.id.itemSelectImg)
            .setOnClickListener(ChildSelectListener(cleanChild, this, groupPosition))
        return view
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return groups[groupPosition].cleanDatas.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return groups[groupPosition]
    }

    override fun getGroupCount(): Int {
        return groups.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val view =
            convertView ?: LayoutInflater.from(context).inflate(R.layout.clean_group, null)
        val cleanGroup = groups[groupPosition]
        view.findViewById<ImageView>(R.id.groupImg).setImageDrawable(cleanGroup.icon)
        view.findViewById<TextView>(R.id.groupNameTv).setText(cleanGroup.name)
        val sizeTv = view.findViewById<TextView>(R.id.groupSizeTv)
        val formatSize = FileUtils.formatSize(cleanGroup.size)
        sizeTv.text = formatSize.first + " " + formatSize.second
        view.findViewById<ImageView>(R.id.selectImg)
            .setImageResource(if (cleanGroup.selected) R.mipmap.select else R.mipmap.unselect)
        // The header background follows the expanded state, so collapsing or expanding a group
        // changes its drawable on the next bind.
        view.findViewById<ConstraintLayout>(R.id.groupViewedGroup)
            .setBackgroundResource(if (isExpanded) R.drawable.group_open else R.drawable.group_close)
        view.findViewById<ImageView>(R.id.selectImg)
            .setOnClickListener(GroupSelectListener(cleanGroup, this))
        return view
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    /**
     * Returning true lets the list deliver click events for every child row.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }
}
