package app.ui.adapter

import android.view.View
import model.MediaItem

/** A photo tap: hands the position and item to the adapter's callback. */
class PhotoSelectListener(
    private val adapter: PhotoDetailAdapter,
    private val position: Int,
    private val photo: MediaItem
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.onPhotoClick?.invoke(position, photo)
    }
}
