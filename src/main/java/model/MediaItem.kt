package model

/** One photo or video file found under DCIM. */
data class MediaItem(val path: String, val size: Long, var selected: Boolean = false)
