package cleanphoto

import android.os.Environment
import android.os.Process
import android.os.storage.StorageManager
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.StorageVolumeBuilder
import screens.Screens
import java.io.File

/** The emulated external storage, empty, as Environment and StorageManager report it (one primary volume). */
object Storage {
    fun mount(): File {
        val root = ShadowEnvironment.addExternalDir("emulated0")
        root.deleteRecursively()
        root.mkdirs()
        val sm = Screens.app.getSystemService(StorageManager::class.java)
        shadowOf(sm).resetStorageVolumeList()
        shadowOf(sm).addStorageVolume(
            StorageVolumeBuilder("emulated;0", root, "Internal storage", Process.myUserHandle(), Environment.MEDIA_MOUNTED)
                .setIsPrimary(true).setIsEmulated(true).build()
        )
        return root
    }

    fun file(root: File, path: String, size: Int): File =
        File(root, path).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(size) { it.toByte() }) }

    /** Lets work on other threads finish and runs what it posted to the main thread. */
    fun waitFor(what: String, check: () -> Boolean) {
        repeat(500) {
            Screens.idle()
            if (check()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out: $what")
    }
}
