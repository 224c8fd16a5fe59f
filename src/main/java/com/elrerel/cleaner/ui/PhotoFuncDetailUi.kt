/*
 * Shows the shared photoItems list as a three-column grid where the user can select all or none,
 * then deletes the selected files and plays a clean-up animation. The adapter and the select
 * button both change the selected flag on the same MediaItem objects. The grid, the button label
 * and allSelected therefore agree only while updateSelectButton runs after each change. The clean
 * button deletes first, then animates animStart down to zero and shows the result screen when the
 * animation ends.
 */
package com.elrerel.cleaner.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.PhotoDetailAdapter
import listeners.CleanAnimUpdateListener
import app.util.FileUtils
import com.cleaner.space.cleanapp.R
import ui.base.BaseFuncActivity
import model.MediaItem
import java.io.File

class PhotoFuncDetailUi : BaseFuncActivity() {
    /**
     * Mirrors the select button label; true means the next press clears every selection.
     */
    var allSelected = false

    /**
     * Total size of the selected items and the starting value of the clean animation; it stays 0
     * until something assigns it.
     */
    var animStart: Long = 0

    /**
     * Created lazily so it is built over the current photoItems. The callback toggles the tapped
     * item and updates the select button.
     */
    val adapter: PhotoDetailAdapter by lazy {
        PhotoDetailAdapter(
            this,
            photoItems,
            PhotoSelectionToggle(this)
        )
    }

    fun updateSelectButton(selected: Boolean) {
        allSelected = selected
        if (selected) {
            findViewById<Button>(R.id.selectBtn).text = resources.getString(R.string.unSelectAll)
        } else {
            findViewById<Button>(R.id.selectBtn).text = resources.getString(R.string.select)
        }
    }

    companion object {
        /**
         * Static and visible to Java, so the list outlives this activity and is shared with
         * whatever fills it before launch.
         */
        @JvmField
        var photoItems: ArrayList<MediaItem> = ArrayList()
    }

    override val resultContentTitle: String get() {
       return resources.getString(R.string.result_ok_photo)
    }

    override val resultTitle: String get() {
        return resources.getString(R.string.func_photo)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_detail_ui)
        setupContentView()

        findViewById<ImageView>(R.id.titleBackImg).setOnClickListener(this)
        findViewById<TextView>(R.id.titleTv).text = resources.getString(R.string.func_photo)

        findViewById<RecyclerView>(R.id.photoRecyclerView).layoutManager =
            GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.photoRecyclerView).adapter = adapter
        findViewById<Button>(R.id.selectBtn).setOnClickListener(this)
        findViewById<Button>(R.id.cleanBtn).setOnClickListener(this)
        // All items count as selected when none is left unselected
        updateSelectButton(photoItems.find { !it.selected } == null)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.selectBtn -> {
                // The stored state picks the direction: when everything is selected all flags are
                // cleared, otherwise every flag is set.
                if (allSelected) {
                    for (item in photoItems) {
                        item.selected = false
                    }
                } else {
                    for (item in photoItems) {
                        item.selected = true
                    }
                }
                adapter.notifyDataSetChanged()
                // The count-down starts from the size now selected, as after a single tap.
                animStart = photoItems.filter { it.selected }.sumOf { it.size }
                // Flips the stored state to match what the loop above just did.
                updateSelectButton(!allSelected)
            }

            R.id.cleanBtn -> {
                findViewById<Group>(R.id.cleanGroup).visibility = View.VISIBLE
                findViewById<Group>(R.id.photoGroup).visibility = View.GONE
                // Only selected items are deleted, and an exception from one file is caught so the
                // remaining files are still tried.
                for (item in photoItems) {
                    if (item.selected) {
                        try {
                            FileUtils.deleteFile(File(item.path))
                        } catch (e: Exception) {
                        }
                    }
                }
                // Counts from animStart down to 0 over two seconds; for example, selected sizes of
                // 300 and 700 give animStart 1000, so the update listener sees values falling from
                // 1000 to 0.
                val animator = ValueAnimator.ofFloat(animStart.toFloat(), 0f).apply {
                    duration = 2000
                    addUpdateListener(CleanAnimUpdateListener(this@PhotoFuncDetailUi))
                }
                // The result code and result screen come only after the animation finishes, not
                // right after deletion.
                animator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        setResult(Activity.RESULT_OK)
                        this@PhotoFuncDetailUi.showResult { }
                    }
                })
                animator.start()
            }

            else -> {
                // Other clicks, including the back arrow registered in onCreate, go to the base
                // class handler.
                super.onClick(v)
            }
        }
    }

}
