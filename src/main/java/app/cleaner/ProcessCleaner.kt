/*
 * Builds one background-process clean group and sizes it at random from the RAM currently in use.
 * Clearing the group only records a timestamp. The group is created once and reused. scanCache
 * resets and fills it, getCategory returns that same object, and clearCache reads its checked
 * flag, so a scan should come first.
 */
package app.cleaner

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import app.cleaner.functional.NoArgFunction
import model.CleanGroup
import com.cleaner.space.cleanapp.R
import com.elrerel.cleaner.ui.app.MyApp
import kotlin.coroutines.resume
import kotlin.random.Random
import kotlinx.coroutines.suspendCancellableCoroutine
import prefs.AppPrefs

/**
 * 清理后台应用进程的虚拟清理任务
 */
@SuppressLint("UseCompatLoadingForDrawables")
class ProcessCleaner : CacheScanner {

    /**
     * Built on first access through the factory, then shared by every scan, so getCategory shows
     * what the latest scan wrote.
     */
    private val itemHolder = lazy(ProcessItemFactory::invoke)
    private val itemValue get() = itemHolder.value

    private object ProcessItemFactory : NoArgFunction<CleanGroup> {
        override fun invoke(): CleanGroup {
            val resources = MyApp.getAppContext().resources
            return CleanGroup(
                resources.getString(R.string.process_type_name),
                resources.getDrawable(R.mipmap.process_type_icon),
                0,
                mutableListOf(),
                true
            )
        }
    }

    /**
     * The continuation is resumed inside the block itself, so the call returns true at once.
     */
    override suspend fun scanCache(): Boolean = suspendCancellableCoroutine<Boolean> { continuation ->
        itemValue.apply {
            // Clears whatever an earlier scan left behind before the new size is set.
            checked = true
            items.clear()
            size = 0
        }

        // 虚拟清理后台进程，展示总内存减去剩余内存乘以70%到120%的内存。
        itemValue.size = (Random.nextInt(6) + 7).let {
            // Used memory is totalMem minus availMem, scaled by a draw of 7 to 12 tenths; for
            // example, 4,000 MB used with a draw of 9 gives 3,600 MB.
            val manager = MyApp.getAppContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memoryInfo = ActivityManager.MemoryInfo()
            manager.getMemoryInfo(memoryInfo)
            ((memoryInfo.totalMem - memoryInfo.availMem) * it / 10f).toLong() // 以70%到120%来算作后台进程占用内存。
        }

        continuation.resume(true)
    }

    override fun getCategory(): CleanGroup = itemValue

    override fun clearCache() {
        // 杀完后台进程记录一下清理时间。
        if (itemValue.checked) {
            // Nothing is recorded if the user unchecked the group after the scan.
            AppPrefs.mmkv.putLong("lastCleanProcessTime", System.currentTimeMillis())
        }
    }

}
