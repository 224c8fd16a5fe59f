package model

import android.graphics.drawable.Drawable

/**
 * One junk group of a scanner. The scanners and the list read it under older names too:
 * totalSize is size, items and cleanDatas are children, checked is selected.
 */
class CleanGroup(
    var name: String,
    var icon: Drawable,
    var size: Long,
    @JvmField val children: MutableList<CleanChild>,
    var selected: Boolean
) {
    var totalSize: Long
        get() = size
        set(value) {
            size = value
        }

    val items: MutableList<CleanChild> get() = children

    val cleanDatas: MutableList<CleanChild> get() = children

    var checked: Boolean
        get() = selected
        set(value) {
            selected = value
        }
}
