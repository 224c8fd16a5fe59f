/*
 * Binds a list of MediaItem photos into RecyclerView rows. Each bind loads the file at the item's
 * path with Glide, attaches a PhotoSelectListener holding this adapter, the position and the item,
 * and shows a selected or unselected badge. The nullable onPhotoClick callback is stored for use
 * by callers. Any exception during binding is swallowed, so the row keeps whatever it showed
 * before.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cleaner.space.cleanapp.R
import java.io.File
import model.MediaItem

class PhotoDetailAdapter(
    val context: Context,
    val photos: ArrayList<MediaItem>,
    val onPhotoClick: ((Int, MediaItem) -> Unit)?
) : RecyclerView.Adapter<PhotoDetailAdapter.PhotoViewHolder>() {

    override fun getItemCount(): Int {
        return photos.size
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        val photo = photos[position]
        try {
            Glide.with(context).load(File(photo.path)).into(holder.photoImage)
            holder.photoImage.setOnClickListener(PhotoSelectListener(this, position, photo))
            // Both branches set the badge, so a recycled holder never shows the previous photo's
            // selection.
            if (photo.selected) {
                holder.selectImage.setImageResource(R.mipmap.photo_select)
            } else {
                holder.selectImage.setImageResource(R.mipmap.photo_un_select)
            }
        } catch (e: Exception) {
            // ignore
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.photo_detail_item, null)
        return PhotoViewHolder(view)
    }

    /**
     * The two image views are looked up once, when the holder is created, not on every bind.
     */
    class PhotoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val photoImage = itemView.findViewById<ImageView>(R.id.photoDetailImg)
        val selectImage = itemView.findViewById<ImageView>(R.id.photoSelectImg)
    }
}
