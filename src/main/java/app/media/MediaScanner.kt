/*
 * Keeps a stored count of files in three camera folders and posts a notification when that count
 * changes. It also loads the remote config into RemoteConfigCache, and has small byte and JSON
 * helpers. checkMediaChanges reads the stored count from MMKV prefs and totals the folders with
 * countFiles. It builds the message with buildMediaNotification and saves the new count only after
 * MessageManager reports that the message was shown. The companion instances are passed to
 * loadRemoteConfig, so CrashGuard can block or record errors per instance.
 */
package app.media

import app.helper.pc_2
import app.helper.qc_2
import ads.MessageInfo
import ads.MessageManager
import ads.NotificationType
import app.buffer.CommonUtils
import safety.CrashGuard
import app.dialog.ConfigLoader
import app.env.AppEnv
import app.util.DeviceUtils
import android.content.Intent
import android.os.Environment
import com.cleaner.space.cleanapp.R
import com.elrerel.cleaner.ui.LoadingUi
import f7.e1_2
import f7.e_2
import f7.g1_2
import prefs.MessagePrefs
import org.json.JSONException
import org.json.JSONObject
import ads.appopen.fr0
import ads.appopen.kq0
import ads.appopen.no1
import ads.appopen.pl0
import java.io.File
import java.util.ArrayList
import java.util.Collections
import kotlin.math.abs

class MediaScanner : e_2, e1_2, fr0 {
    companion object {
        val refreshKey = MediaScanner()
        val scanKey = MediaScanner()
        val cleanKey = MediaScanner()
        var scanned = false
        val emptyDispatcher = pl0(0)
        val notifyKey = MediaScanner()
        val defaultHandler = no1(3)

        fun loadRemoteConfig(scanner: MediaScanner) {
            // A blocked class or scanner returns without loading. Errors inside the inner block
            // are reported against the scanner, and errors outside it against the class.
            if (CrashGuard.isBlocked(MediaScanner::class.java)) return
            try {
                if (CrashGuard.isBlocked(scanner)) return

                try {
                    // If the loader gives no result or no JSON, the method returns and the cache
                    // is left unchanged.
                    val json = ConfigLoader.load(AppEnv.applicationId(), false)?.json ?: return
                    try {
                        // The JSON is read before the entries are cleared, so a malformed config
                        // leaves the cached entries as they were.
                        val config = JSONObject(json)
                        RemoteConfigCache.entries().clear()
                        RemoteConfigCache.parse(config)
                    } catch (e: JSONException) {
                        // a malformed config is ignored
                    }
                } catch (throwable: Throwable) {
                    CrashGuard.handleThrowable(throwable, scanner)
                }
            } catch (throwable: Throwable) {
                CrashGuard.handleThrowable(throwable, MediaScanner::class.java)
            }
        }


        /**
         * Returns 1 for a file and the summed file count for a directory. It returns -1000 when
         * nothing countable is found: a missing path, an unreadable directory (listFiles gives
         * null) or a tree with only empty folders. Example: a folder holding a.jpg and an empty
         * subfolder gives 1 + nothing = 1.
         */
        fun countFiles(root: File): Int {
            if (root.isFile) return 1
            // Starting at -1000 instead of 0 lets callers tell "no files at all" apart from a real
            // count.
            var total = -1000
            val listFiles = root.listFiles()
            if (listFiles != null) {
                for (it in listFiles) {
                    val result = countFiles(it)
                    // folders without files report -1000 and add nothing
                    if (result == -1000) continue
                    if (total == -1000) {
                        total = result
                    } else {
                        total += result
                    }
                }
            }
            return total
        }

        /**
         * 检查媒体文件变化
         */
        fun checkMediaChanges(vararg args: Any?) {
            // -1000 here means no baseline has been saved yet.
            val deviceMediaCount =
                MessagePrefs.getMmkv().decodeInt("device_media_count", -1000)
            val cameraPath = File(Environment.getExternalStorageDirectory(), "DCIM/Camera")
            // The three folders are merged with the same -1000 rule as countFiles. Example: Camera
            // 10, Screenshots -1000, ScreenRecorder 3 gives 13.
            var newMediaCount = countFiles(cameraPath)
            val screenshotsPath = File(Environment.getExternalStorageDirectory(), "DCIM/Screenshots")
            val screenshotsFileCount = countFiles(screenshotsPath)
            if (screenshotsFileCount != -1000) {
                if (newMediaCount == -1000) {
                    newMediaCount = screenshotsFileCount
                } else {
                    newMediaCount += screenshotsFileCount
                }
            }

            // 检查录屏文件
            val screenRecorderPath = File(Environment.getExternalStorageDirectory(), "DCIM/ScreenRecorder")
            val screenRecorderFileCount = countFiles(screenRecorderPath)
            if (screenRecorderFileCount != -1000) {
                if (newMediaCount == -1000) {
                    newMediaCount = screenRecorderFileCount
                } else {
                    newMediaCount += screenRecorderFileCount
                }
            }

            // If all three folders gave -1000, the stored count is left untouched.
            if (newMediaCount < 0) return
            // The first successful scan only records a baseline and shows no notification.
            if (deviceMediaCount < 0) {
                MessagePrefs.setDeviceMediaCount(newMediaCount)
            } else if (deviceMediaCount != newMediaCount) {
                when {
                    newMediaCount - deviceMediaCount > 0 -> {
                        // 新增媒体文件
                        val info = buildMediaNotification(true, abs(newMediaCount - deviceMediaCount))
                        // The count is saved only when showMessage returns true. If a message is
                        // not shown, the old baseline stays and the same difference is reported on
                        // the next check. Example: stored 20, now 25, so
                        // buildMediaNotification(true, 5).
                        if (MessageManager.instance
                                .showMessage(NotificationType.MEDIA_MESSAGE, info, false)
                        ) {
                            // 更新媒体文件计数
                            MessagePrefs.setDeviceMediaCount(newMediaCount)
                        }
                    }

                    newMediaCount - deviceMediaCount < 0 -> {
                        // 减少媒体文件
                        val info = buildMediaNotification(false, abs(newMediaCount - deviceMediaCount))
                        if (MessageManager.instance
                                .showMessage(NotificationType.MEDIA_MESSAGE, info, false)
                        ) {
                            // 更新媒体文件计数
                            MessagePrefs.setDeviceMediaCount(newMediaCount)
                        }
                    }
                }
            }
        }

        fun checkBounds(size: Long, offset: Long, byteCount: Long) =
            if (offset or byteCount < 0L || offset > size || size - offset < byteCount) {
                throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
            } else {
                Unit
            }

        fun regionEquals(
            byteString: ByteArray,
            offset: Int,
            other: ByteArray,
            otherOffset: Int,
            byteCount: Int,
        ): Boolean {
            var i = 0
            // A count of zero or less is equal without reading either array. Callers must keep
            // both ranges in bounds, because an out-of-range index throws.
            if (byteCount <= 0) return true
            do {
                val i1 = i + 1
                if (byteString[i + offset] != other[i + otherOffset]) return false
                i = i1
            } while (i1 < byteCount)
            return true
        }


        /**
         * args[0] chooses the add or the remove message and falls back to true if it is missing or
         * not a Boolean. args[1] is the count and falls back to 9.
         */
        fun buildMediaNotification(vararg args: Any?): MessageInfo {
            val isAdd = try {
                args[0] as Boolean
            } catch (e: Exception) {
                e.printStackTrace()
                true
            }
            val count = try {
                args[1] as Int
            } catch (e: Exception) {
                e.printStackTrace()
                9
            }
            val titleNumStr: String
            val title: String
            return when {
                isAdd -> {
                    // The count is formatted into the short string first. That string then becomes
                    // both the message content and an argument of the title.
                    titleNumStr = DeviceUtils.getAppContext()
                        .getString(R.string.message_media_add_red_content, count)
                    title = DeviceUtils.getAppContext()
                        .getString(R.string.message_media_add_content, titleNumStr)
                    MessageInfo(
                        layoutId = R.layout.notification_big,
                        iconId = R.mipmap.ic_message_media_add,
                        actionIconId = 0,
                        title = title,
                        content = titleNumStr,
                        buttonText = R.string.message_media_add_action,
                        messageType = 519,
                        icon = "1",
                        intent = Intent(
                            DeviceUtils.getAppContext(),
                            LoadingUi::class.java
                        ).apply {
                            // These extras tell LoadingUi which message opened it and where to go
                            // next.
                            putExtra("from", "message_media_add")
                            putExtra("to", "toBooster")
                            putExtra("analytics_params", "1")
                        }
                    )
                }
                else -> {
                    titleNumStr = DeviceUtils.getAppContext()
                        .getString(R.string.message_media_remove_red_content, count)
                    title = DeviceUtils.getAppContext()
                        .getString(R.string.message_media_remove_content, titleNumStr)
                    MessageInfo(
                        layoutId = R.layout.notification_big,
                        iconId = R.mipmap.ic_message_media_remove,
                        actionIconId = 0,
                        title = title,
                        content = titleNumStr,
                        buttonText = R.string.message_media_remove_action,
                        messageType = 519,
                        icon = "2",
                        intent = Intent(
                            DeviceUtils.getAppContext(),
                            LoadingUi::class.java
                        )
                            .apply {
                                // Same extras as the add branch, with the remove source and "2" as
                                // the analytics value.
                                putExtra("from", "message_media_remove")
                                putExtra("to", "toBooster")
                                putExtra("analytics_params", "2")
                            }
                    )
                }
            }
        }


        fun Byte.toHex(): String {
            // Masking before the shift keeps the sign-extended bits of negative bytes out of the
            // index. Example: byte -1 gives indices 15 and 15.
            val c = 0x0f and toInt()
            val b = 240 and toInt()
            return String(charArrayOf(CommonUtils.HEX_CHARS[b.ushr(4)], CommonUtils.HEX_CHARS[c]))
        }

        fun JSONObject.optStringList(key: String): List<String>? {
            // Returns null when the key is missing or does not hold an array. The result is
            // unmodifiable, so callers cannot add to it.
            val opt = optJSONArray(key) ?: return null
            val result = ArrayList<String>(opt.length())
            for (i in 0 until opt.length()) {
                result.add(opt.getString(i))
            }
            return Collections.unmodifiableList(result)
        }
    }

    /**
     * Any key that is not a kq0 throws ClassCastException.
     */
    override fun d(key: Any?) {
        (key as kq0).zza()
    }

    override fun zza_2(): Any? {
        // reading g1_2.b makes sure that class is initialized first
        g1_2.b
        return (pc_2.x.w.zza_2() as qc_2).zza()
    }

    /**
     * Always returns null, whatever key and default are given.
     */
    override fun a(key: String?, default: String?): String? {
        return null
    }
}
