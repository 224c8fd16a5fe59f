/*
 * Scans the storage's Android/data folder and builds one cleanup group listing cache folders. Each
 * folder of an installed package adds one selected entry per subfolder whose name contains
 * "cache". Folders of packages that are not installed, and the app's own folder, only add to a
 * running size and path list when their own name contains "cache". That running size then appears
 * as one unselected "other" entry. The group is created lazily and reused; scanCache resets it and
 * fills it, and clearCache deletes the selected entries from it.
 */
package app.cleaner

import android.annotation.SuppressLint
import android.content.pm.ApplicationInfo
import app.util.FileUtils
import app.cleaner.functional.NoArgFunction
import com.cleaner.space.cleanapp.R
import com.elrerel.cleaner.ui.app.MyApp
import java.io.File
import model.CleanChild
import model.CleanGroup

@SuppressLint("UseCompatLoadingForDrawables")
class AppCacheScanner : CacheScanner {
    /**
     * Built on the first getCacheCategory call; later calls and later scans reuse and reset this
     * same instance instead of creating a new one.
     */
    private val category = lazy(CacheCategoryFactory::invoke)
    /**
     * Holds only top-level folders of packages that are not installed (or of this app) whose name
     * contains "cache"; these paths never become entries of their own.
     */
    var cachePaths = ArrayList<String>()
    /**
     * Sum of the folder sizes held in cachePaths; it is shown as the single "other" entry and is
     * reset at the start of each scan.
     */
    var totalSize = 0L

    /**
     * Returns Any to fit NoArgFunction, so getCacheCategory has to cast the value back; the group
     * starts selected, with zero size and an empty mutable child list.
     */
    private object CacheCategoryFactory : NoArgFunction<Any> {
        override fun invoke(): Any {
            val res = MyApp.getAppContext().resources
            return CleanGroup(
                res.getString(R.string.cache_type_name),
                res.getDrawable(R.mipmap.cache_type_icon),
                0,
                ArrayList(),
                true
            )
        }
    }

    /**
     * The whole loop is inside one try, so the first exception stops it and any selected children
     * after it are not deleted.
     */
    override fun clearCache() {
        try {
            for (child in getCacheCategory().children) {
                if (child.selected) {
                    FileUtils.deleteRecursively(File(child.path))
                }
            }
        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * Everything is reset first, so repeated scans replace earlier results rather than adding to
     * them; the function always returns true.
     */
    override suspend fun scanCache(): Boolean {
        getCacheCategory().selected = true;
        getCacheCategory().children.clear()
        getCacheCategory().totalSize = 0
        totalSize = 0
        cachePaths.clear()

        val storage = FileUtils.getStoragePath(MyApp.getAppContext())


        val folder = File(storage, "/Android/data")
        val files = folder.listFiles()
        // listFiles runs before this check; for a missing folder it gives null, and the safe call
        // below then skips the loop.
        if (folder.exists() && folder.isDirectory) {
            // Folders named after installed apps are searched for cache subfolders

            files?.forEach { file ->
                val packageName = file.name
                // Any exception from the lookup, not only a missing package, makes the folder
                // count as not installed.
                val isInstalled = try {
                    MyApp.getAppContext().packageManager.getPackageInfo(packageName, 1)
                    true // Package exists
                } catch (e: Exception) {
                    e.message
                    false // Package not found or other error
                }
                if (!isInstalled || file.name == MyApp.getAppContext().packageName) {
                    // Matching ignores case, so a folder named "Cache" or "com.x.CACHE" counts;
                    // plain files are skipped.
                    if(file.name.contains("cache", true) && file.isDirectory) {
                        val size = FileUtils.getSize(file)
                        if (size > 0) {
                            totalSize += size
                            cachePaths.add(file.absolutePath)
                        }
                    }
                } else {
                    if (file.isDirectory) {
                        // Each matching subfolder becomes its own entry named after the package,
                        // so a package with both "cache" and "code_cache" shows up twice under the
                        // same name.
                        file.listFiles()?.forEach { subdir ->
                            if(subdir.name.contains("cache", true)) {
                                val size = FileUtils.getSize(subdir)
                                if (size > 0) {
                                    getCacheCategory().children.add(
                                        CleanChild(
                                            file.name,
                                            try {
                                                // If the icon cannot be loaded for any reason, the
                                                // generic unknown icon is used instead.
                                                val appInfo: ApplicationInfo = MyApp.getAppContext()
                                                    .packageManager.getApplicationInfo(file.name, 0)
                                                appInfo.loadIcon(MyApp.getAppContext().packageManager)
                                            } catch (e: Exception) {
                                                MyApp.getAppContext().resources.getDrawable(R.mipmap.unknown_icon)
                                            },
                                            subdir.absolutePath,
                                            size,
                                            true
                                        )
                                    )
                                }
                            }

                        }
                    }
                }
            }

            // The entry has an empty path and is not selected, so clearCache passes over it unless
            // it is selected.
            if (totalSize > 0) {
                // Add one unselected entry for the remaining cache folders
                val res = MyApp.getAppContext().resources
                getCacheCategory().children.add(
                    CleanChild(
                        res.getString(R.string.other_cache),
                        res.getDrawable(R.mipmap.unknown_icon),
                        "",
                        totalSize,
                        false
                    )
                )
            }
        }
        // The group total includes the "other" entry. For example, entries of 3 MB and 2 MB plus 1
        // MB of other cache give a group total of 6 MB.
        getCacheCategory().children.forEach {
            getCacheCategory().totalSize += it.size
        }


        return true
    }

    fun getCacheCategory(): CleanGroup {
        return category.value as CleanGroup
    }

    override fun getCategory(): CleanGroup {
        return getCacheCategory()
    }
}
