package crosscut

import android.content.Context
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import app.helper.IdEncoder
import app.util.DeviceUtils
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import prefs.AppPrefs

/** Install time, device id and the collector's distinct id are stored once and reused. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PrefsTest {
    private val app = ApplicationProvider.getApplicationContext<Context>()

    private fun setAndroidId(id: String) =
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, id)

    private fun setFirstInstallTime(time: Long) {
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).firstInstallTime = time
    }

    /** Returns the stored install time. The app's start-up events may already have stored ids from the emulator's defaults. */
    private fun startFrom(androidId: String): Long {
        setAndroidId(androidId)
        setFirstInstallTime(1_700_000_000_000L)
        AppPrefs.mmkv.remove("device_android_id").remove("app_install_timestamp")
        // The collector's common fields store the install time before the distinct id is made.
        val installTime = DeviceUtils.getInstallTime()
        AppPrefs.mmkv.remove("tba_distinct_id")
        return installTime
    }

    @Test
    fun idsAndInstallTimeSurviveANewStoreInstance() {
        val installTime = startFrom("a1b2c3d4e5f60718")
        val deviceId = AppPrefs.getDeviceId()
        val distinctId = AppPrefs.getTbaDistinctId()

        // The device changes underneath; the stored values win.
        setAndroidId("ffffffffffffffff")
        setFirstInstallTime(1_800_000_000_000L)
        val store = MMKV.mmkvWithID("app_data")
        assertEquals("a1b2c3d4e5f60718", store.decodeString("device_android_id", null))
        assertEquals(1_700_000_000_000L, store.decodeLong("app_install_timestamp", 0))
        assertEquals(distinctId, store.decodeString("tba_distinct_id", null))
        assertEquals(deviceId, AppPrefs.getDeviceId())
        assertEquals(installTime, DeviceUtils.getInstallTime())
        assertEquals(distinctId, AppPrefs.getTbaDistinctId())
        // Short ids: the distinct id encodes "deviceId_installTime".
        assertEquals(IdEncoder.encode("a1b2c3d4e5f60718_1700000000000"), distinctId)
    }

    @Test
    fun emptyAndroidIdGivesAStoredUuidAndADistinctIdOfItAlone() {
        startFrom("")
        val deviceId = AppPrefs.getDeviceId()
        assertTrue(deviceId, deviceId.matches(Regex("[0-9a-f-]{36}")))
        setAndroidId("a1b2c3d4e5f60718")
        assertEquals(deviceId, MMKV.mmkvWithID("app_data").decodeString("device_android_id", null))
        // "uuid_installTime" is over 40 characters, so only the device id is encoded.
        assertEquals(IdEncoder.encode(deviceId), AppPrefs.getTbaDistinctId())
    }
}
