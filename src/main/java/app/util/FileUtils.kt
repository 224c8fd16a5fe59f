/*
 * Offers file helpers: recursive delete and size over a directory tree, the first storage volume
 * path obtained by reflection on StorageManager, and a byte count split into a number string and a
 * unit label.
 */
package app.util

import android.content.Context
import android.os.storage.StorageManager
import java.io.File
import java.text.DecimalFormat

object FileUtils {
    private val BYTES_PER_MB = 1024 * 1024
    private val BYTES_PER_GB = 1024 * 1024 * 1024

    fun deleteRecursively(file: File) {
        if (!file.exists()) return
        if (file.isDirectory) {
            // Children are removed first because File.delete fails on a non-empty directory; a
            // null listFiles result skips the children.
            file.listFiles()?.forEach { deleteRecursively(it) }
            file.delete()
        } else {
            file.delete()
        }
    }

    // PhotoFuncDetailUi's name for deleteRecursively.
    fun deleteFile(file: File) = deleteRecursively(file)

    fun getStoragePath(context: Context): String {
        return try {
            val volumePathsMethod = StorageManager::class.java.getMethod("getVolumePaths")
            volumePathsMethod.isAccessible = true
            val storageManager = context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
            val paths = volumePathsMethod.invoke(storageManager) as? Array<String>
            // An empty string is returned when the call yields no array or when any exception is
            // thrown.
            paths?.get(0) ?: ""
        } catch (e: Exception) {
            e.message
            ""
        }
    }

    fun getSize(file: File): Long {
        if (!file.exists()) return 0L
        if (file.isDirectory) {
            var size = 0L
            file.listFiles()?.forEach { size += getSize(it) }
            return size
        }
        return file.length()
    }

    fun formatSize(size: Long): Pair<String, String> {
        if (size <= 0) return Pair("0", "B")
        val df = DecimalFormat("#.0")

        return when {
            // Each branch divides by the unit below its limit. For example, 1536 bytes gives
            // 1536/1024 = 1.5 and returns ("1.5", "KB"). The #.0 pattern always keeps one decimal.
            size < 1024 -> Pair(df.format(size.toFloat()), "B")
            size < BYTES_PER_MB -> Pair(df.format(size.toFloat() / 1024), "KB")
            size < BYTES_PER_GB -> Pair(df.format(size.toFloat() / BYTES_PER_MB), "MB")
            else -> Pair(df.format(size.toFloat() / BYTES_PER_GB), "GB")
        }
    }
}
