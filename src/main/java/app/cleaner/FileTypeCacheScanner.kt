/*
 * Walks external storage from its root and sorts files ending in .temp, .apk or .log into three
 * cleanup groups. scanCache resets the groups, calls scanDirectory on the root, and then sets each
 * group's total to the sum of its entries. clearCache deletes the selected entries of every group,
 * with each group in its own try, so an exception in one group does not stop the next. The groups
 * are created lazily and reused. getCategory exposes only the temp group.
 */
package app.cleaner

import android.annotation.SuppressLint
import app.util.FileUtils
import app.cleaner.functional.NoArgFunction
import com.cleaner.space.cleanapp.R
import com.elrerel.cleaner.ui.app.MyApp
import java.io.File
import model.CleanChild
import model.CleanGroup

@SuppressLint("UseCompatLoadingForDrawables")
class FileTypeCacheScanner : CacheScanner {
    private object LogCategoryFactory : NoArgFunction<Any> {
        override fun invoke(): Any {
            val res = MyApp.getAppContext().resources
            return CleanGroup(
                res.getString(R.string.log_type_name),
                res.getDrawable(R.mipmap.log_type_icon),
                0,
                ArrayList(),
                true
            )
        }
    }

    private object TempCategoryFactory : NoArgFunction<Any> {
        override fun invoke(): Any {
            val res = MyApp.getAppContext().resources
            return CleanGroup(
                res.getString(R.string.temp_type_name),
                res.getDrawable(R.mipmap.temp_type_icon),
                0,
                ArrayList(),
                true
            )
        }
    }

    private object ApkCategoryFactory : NoArgFunction<Any> {
        override fun invoke(): Any {
            val res = MyApp.getAppContext().resources
            return CleanGroup(
                res.getString(R.string.apk_type_name),
                res.getDrawable(R.mipmap.apk_type_icon),
                0,
                ArrayList(),
                true
            )
        }
    }


    /**
     * Each group is built on first use and kept for the scanner's lifetime; scanCache clears the
     * same instances rather than making new ones.
     */
    private val tempCategory = lazy(TempCategoryFactory::invoke)
    private val logCategory = lazy(LogCategoryFactory::invoke)
    private val apkCategory = lazy(ApkCategoryFactory::invoke)

    /**
     * Each loop stops at its first exception; selected entries of that group after the failing one
     * stay on disk.
     */
    override fun clearCache() {
        try {
            for (child in getTempCategory().children) {
                if (child.selected) {
                    FileUtils.deleteRecursively(File(child.path))
                }
            }
        } catch (e: Exception) {
            e.message
        }
        try {
            for (child in getLogCategory().children) {
                if (child.selected) {
                    FileUtils.deleteRecursively(File(child.path))
                }
            }
        } catch (e: Exception) {
            e.message
        }
        try {
            for (child in getApkCategory().children) {
                if (child.selected) {
                    FileUtils.deleteRecursively(File(child.path))
                }
            }
        } catch (e: Exception) {
            e.message
        }
    }


    override suspend fun scanCache(): Boolean {

        // The groups are reselected and emptied before the walk, so a second scan does not keep
        // the first scan's entries or totals.
        getTempCategory().selected = true
        getTempCategory().children.clear()
        getTempCategory().totalSize = 0


        getLogCategory().selected = true
        getLogCategory().children.clear()
        getLogCategory().totalSize = 0


        getApkCategory().selected = true
        getApkCategory().children.clear()
        getApkCategory().totalSize = 0


        val storage = FileUtils.getStoragePath(MyApp.getAppContext())


        // The walk starts at depth 0 here, so a file directly in the storage root has depth 1.
        val file = File(storage, "/")
        scanDirectory(file, 0)

        // Totals are computed after the walk because classifyFile only appends entries and never
        // updates a group's size.
        getTempCategory().children.forEach {
            getTempCategory().totalSize += it.size
        }
        getApkCategory().children.forEach {
            getApkCategory().totalSize += it.size
        }
        getLogCategory().children.forEach {
            getLogCategory().totalSize += it.size
        }



        return true
    }

    fun getTempCategory(): CleanGroup {
        return tempCategory.value as CleanGroup
    }

    fun getLogCategory(): CleanGroup {
        return logCategory.value as CleanGroup
    }

    fun getApkCategory(): CleanGroup {
        return apkCategory.value as CleanGroup
    }

    /**
     * Returns only the temp group; callers that need all three groups use getCategories.
     */
    override fun getCategory(): CleanGroup {
        return getTempCategory()
    }

    // The list and the totals show all three groups, the ones clearCache deletes from.
    override fun getCategories(): List<CleanGroup> {
        return listOf(getTempCategory(), getLogCategory(), getApkCategory())
    }

    // Walks at most 8 levels deep and sorts .temp, .apk and .log files into their categories
    fun scanDirectory(dir: File, depth: Int) {
        // Stops at depth 8. Storage/a/b/c/d/e/f/x.log has depth 7 and is scanned. A file one
        // folder deeper has depth 8 and is ignored.
        if(!dir.exists() || depth >= 8) {
            return
        }

        // Directories are only recursed into and never classified, so a folder named "old.log" is
        // walked but not added.
        if(dir.isDirectory) {
            dir.listFiles()?.forEach { file ->
                scanDirectory(file, depth + 1)
            }
            return
        }

        // Type codes are 1 for temp, 2 for apk and 3 for log. Any other code is treated as log for
        // both the icon and the group.
        fun classifyFile(type: Int, file: File) {
            val cache = FileUtils.getSize(file)
            // Empty files are skipped, so zero-byte logs never show up.
            if(cache <= 0) {
                return
            }


            val toAdd = CleanChild(
                file.name,
                MyApp.getAppContext().resources.getDrawable(
                    when(type) {
                        1 -> {
                            R.mipmap.temp_type_icon
                        }
                        2 -> R.mipmap.apk_type_icon
                        3 -> R.mipmap.log_type_icon
                        else -> R.mipmap.log_type_icon
                    }
                ),
                file.absolutePath,
                cache,
                true
            )

            when(type) {
                1 -> {
                    getTempCategory().children.add(toAdd)
                }
                2 -> {
                    getApkCategory().children.add(toAdd)
                }
                3 -> {
                    getLogCategory().children.add(toAdd)
                }
                else -> {
                    getLogCategory().children.add(toAdd)
                }
            }
        }

        val absPath = dir.absolutePath

        // Only the suffix is checked, ignoring case. "Backup.APK" gets type 2, and "trace.log.bak"
        // matches nothing.
        if(absPath.endsWith(".temp", true)) {
            classifyFile(1, dir)
        } else if(absPath.endsWith(".apk", true)) {
            classifyFile(2, dir)
        } else if(absPath.endsWith(".log", true)) {
            classifyFile(3, dir)
        }
    }
}
