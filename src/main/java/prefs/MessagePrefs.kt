/*
 * Keeps message-related values in the MMKV instance "message_data", which is opened lazily on the
 * first getMmkv call. Every setter writes through getMmkv.
 */
package prefs

import com.tencent.mmkv.MMKV

object MessagePrefs {
    
    private val mmkvLazy = lazy { MMKV.mmkvWithID("message_data") }
    
    @JvmStatic
    fun setLastMessageClickTimestamp(timestamp: Long) {
        // Overwrites the previous timestamp stored under this key.
        getMmkv().encode("last_message_click_timestamp", timestamp)
    }

    
    @JvmStatic
    fun getMmkv(): MMKV {
        return mmkvLazy.value
    }

    /**
     * 设置媒体文件总数
     */
    @JvmStatic
    fun setDeviceMediaCount(count: Int) {
        getMmkv().encode("device_media_count", count)
    }
}
