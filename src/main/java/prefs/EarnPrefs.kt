/*
 * Gives lazy, shared access to the MMKV instance with ID "earn_data".
 */
package prefs

import com.tencent.mmkv.MMKV

object EarnPrefs {
    
    private val mmkvLazy = lazy { MMKV.mmkvWithID("earn_data") }
    
    @JvmStatic
    fun getMmkv(): MMKV {
        return mmkvLazy.value
    }

}
