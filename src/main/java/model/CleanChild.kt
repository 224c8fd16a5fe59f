package model

import android.graphics.drawable.Drawable

/** One file or folder of a junk group; clearCache deletes path when selected. */
class CleanChild(
    val name: String,
    val icon: Drawable,
    val path: String,
    val size: Long,
    var selected: Boolean
)
