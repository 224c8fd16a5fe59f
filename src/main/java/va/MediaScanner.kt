package va

import model.MediaItem
import java.io.File

/**
 * Lists the photos and videos under a DCIM folder: "camera" reads root/Camera and "screenshots"
 * reads root/Screenshots, each with its subfolders. An unknown type or a missing folder gives an
 * empty list. (Not app.media.MediaScanner, which watches the DCIM count for notifications.)
 */
class MediaScanner(private val root: File) {

    fun getMediaList(type: String): List<MediaItem> {
        val folder = when (type) {
            "camera" -> File(root, "Camera")
            "screenshots" -> File(root, "Screenshots")
            else -> return ArrayList()
        }
        val result = ArrayList<MediaItem>()
        if (!folder.isDirectory) return result
        folder.walkTopDown()
            .filter { it.isFile && it.extension.lowercase() in MEDIA_EXTENSIONS }
            .forEach { result.add(MediaItem(it.absolutePath, it.length())) }
        return result
    }

    private companion object {
        val MEDIA_EXTENSIONS = setOf(
            "jpg", "jpeg", "png", "gif", "webp", "heic", "heif", "bmp",
            "mp4", "3gp", "mkv", "webm", "mov"
        )
    }
}
