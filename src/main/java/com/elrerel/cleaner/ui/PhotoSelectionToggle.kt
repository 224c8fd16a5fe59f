/*
 * Photo click handler: flips the item's selection, redraws its row, updates the select button and
 * recomputes animStart as the total size of selected items.
 */
package com.elrerel.cleaner.ui

import model.MediaItem

class PhotoSelectionToggle(val photoDetailUi: PhotoFuncDetailUi) : (Int, MediaItem) -> Unit {
    override fun invoke(position: Int, photoInfo: MediaItem) {
        photoInfo.selected = !photoInfo.selected
        photoDetailUi.adapter.notifyItemChanged(position)
        // True when no item is unselected, which includes an empty list.
        val select = PhotoFuncDetailUi.photoItems.firstOrNull { !it.selected } == null
        photoDetailUi.updateSelectButton(select)
        photoDetailUi.animStart = 0

        for (photoItem in PhotoFuncDetailUi.photoItems) {
            if (photoItem.selected) {
                photoDetailUi.animStart += photoItem.size
            }
            photoDetailUi.animStart.toString()
        }
    }
}
