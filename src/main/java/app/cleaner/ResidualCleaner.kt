/*
 * Builds one uninstall-residue clean group whose size is set to 3 or 4 MiB only when at least 30
 * minutes have passed since the stored lastCleanTime. Clearing it does nothing. Like the process
 * group, it is created lazily once and reset by each scan.
 */
package app.cleaner

import android.annotation.SuppressLint
import app.cleaner.functional.NoArgFunction
import model.CleanGroup
import com.cleaner.space.cleanapp.R
import com.elrerel.cleaner.ui.app.MyApp
import kotlin.coroutines.resume
import kotlin.random.Random
import kotlinx.coroutines.suspendCancellableCoroutine
import prefs.AppPrefs

/**
 * 清理应用卸载残留缓存的虚拟清理任务
 */
@SuppressLint("UseCompatLoadingForDrawables")
class ResidualCleaner : CacheScanner {

    private val itemHolder = lazy(ResidualItemFactory::invoke)
    private val itemValue get() = itemHolder.value

    private object ResidualItemFactory : NoArgFunction<CleanGroup> {
        override fun invoke(): CleanGroup {
            val resources = MyApp.getAppContext().resources
            return CleanGroup(
                resources.getString(R.string.residual_type_name),
                resources.getDrawable(R.mipmap.residual_type_icon),
                0,
                mutableListOf(),
                true
            )
        }
    }

    override suspend fun scanCache(): Boolean = suspendCancellableCoroutine<Boolean> { continuation ->
        itemValue.apply {
            checked = true
            items.clear()
            // The size stays 0 when the 30-minute check below fails.
            size = 0
        }

        // 1000 * 60 * 30 is 1,800,000 ms. A missing key reads as 0, so a size is set on the first
        // scan. nextInt(2) is 0 or 1, giving 3,145,728 or 4,194,304 bytes.
        if (System.currentTimeMillis() - AppPrefs.mmkv.getLong("lastCleanTime", 0L) >= 1000 * 60 * 30) {
            // 虚拟清理应用残留文件，展示3到4Ｍ左右的残留文件大小。
            itemValue.size = (Random.nextInt(2) + 3) * 1024 * 1024L
        }

        continuation.resume(true)
    }

    override fun getCategory(): CleanGroup = itemValue

    /**
     * 真实清理工作对这部分不起作用
     */
    override fun clearCache() {
    }

}
