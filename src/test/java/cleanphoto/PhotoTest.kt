/*
 * Robolectric tests for photo clean. PhotoFuncUi scans the DCIM folders and shows a count and size
 * on each card. Tapping the camera card opens PhotoFuncDetailUi for a result; there, ticked photos
 * are deleted, ResultUi starts, and RESULT_OK is returned so the photo screen finishes. Files are
 * written at known sizes so the shown sizes and the ticked totals can be worked out.
 */
package cleanphoto

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cleaner.space.cleanapp.R
import com.elrerel.cleaner.ui.PhotoFuncDetailUi
import com.elrerel.cleaner.ui.PhotoFuncUi
import com.elrerel.cleaner.ui.ResultUi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import screens.Screens
import screens.Screens.screen
import java.io.File

/** Photo clean (issue 6): PhotoFuncUi lists DCIM/Camera and DCIM/Screenshots, the detail screen deletes. */
@RunWith(RobolectricTestRunner::class)
class PhotoTest {
    private lateinit var root: File

    @Before
    fun setUp() {
        Screens.freshInstall()
        root = Storage.mount()
    }

    /** Starts PhotoFuncUi and waits out its scan (on a worker thread, then 4 to 6 s in all). */
    private fun scan(): PhotoFuncUi {
        val ui = Robolectric.buildActivity(PhotoFuncUi::class.java).setup().get()
        Storage.waitFor("photo scan") { ui.mediaGroups.isNotEmpty() }
        Screens.idle(6100)
        return ui
    }

    /**
     * Both cards reuse the same child view ids, so the lookup goes through the card first.
     */
    private fun text(ui: Activity, card: Int, id: Int) =
        ui.findViewById<View>(card).findViewById<TextView>(id).text.toString()

    /** Opens the camera card's detail screen the way PhotoFuncUi starts it. */
    private fun openCamera(ui: PhotoFuncUi): PhotoFuncDetailUi {
        ui.findViewById<View>(R.id.cameraLayout).performClick()
        val started = shadowOf(ui).nextStartedActivityForResult
        // Request code 300 is the one the photo screen expects for its result; building the detail
        // screen from the recorded intent gives it the same extras.
        assertEquals(300, started.requestCode)
        val detail = Robolectric.buildActivity(PhotoFuncDetailUi::class.java, started.intent).setup().get()
        // 100 ms of clock lets the grid lay out, so view holders exist for the taps.
        Screens.idle(100)
        return detail
    }

    @Test
    fun scanShowsBothGroupsThenTwoTickedPhotosAreDeletedAndResultOpens() {
        val c1 = Storage.file(root, "DCIM/Camera/c1.jpg", 1000)
        val c2 = Storage.file(root, "DCIM/Camera/2024/c2.jpg", 2000)
        val c3 = Storage.file(root, "DCIM/Camera/c3.mp4", 3000)
        Storage.file(root, "DCIM/Camera/notes.txt", 5000)
        Storage.file(root, "DCIM/Screenshots/s1.png", 500)
        Storage.file(root, "DCIM/Screenshots/s2.png", 700)

        val ui = scan()
        // The camera card counts c1, c2 from a subfolder and the c3 video, but not notes.txt: 6000
        // bytes / 1024 ≈ 5.86, shown as 5.9 KB. The screenshots are 1200 bytes / 1024 ≈ 1.17,
        // shown as 1.2 KB.
        assertEquals("3", text(ui, R.id.cameraLayout, R.id.photoNumTv))
        assertEquals("5.9 KB", text(ui, R.id.cameraLayout, R.id.photoSizeTv))
        assertEquals("2", text(ui, R.id.screenShotLayout, R.id.photoNumTv))
        assertEquals("1.2 KB", text(ui, R.id.screenShotLayout, R.id.photoSizeTv))
        assertEquals(View.GONE, ui.findViewById<View>(R.id.noPhotoImg).visibility)

        val detail = openCamera(ui)
        val grid = detail.findViewById<RecyclerView>(R.id.photoRecyclerView)
        val taps = listOf(c1, c3).map { f ->
            val pos = PhotoFuncDetailUi.photoItems.indexOfFirst { it.path == f.absolutePath }
            grid.findViewHolderForAdapterPosition(pos)!!.itemView.findViewById<View>(R.id.photoDetailImg)
        }
        taps.forEach { it.performClick() }
        // animStart is the sum of the ticked sizes: 1000 + 3000 = 4000.
        assertEquals(4000L, detail.animStart)
        // Deletion happens within the click, so only the ticked c1 and c3 are gone and c2 stays.
        detail.findViewById<Button>(R.id.cleanBtn).performClick()
        assertFalse(c1.exists())
        assertFalse(c3.exists())
        assertTrue(c2.exists())
        // 2.1 s of clock lets the clean finish its animation and start ResultUi.
        Screens.idle(2100)
        assertEquals(ResultUi::class.java.name, shadowOf(detail).nextStartedActivity.screen())
        assertEquals(Activity.RESULT_OK, shadowOf(detail).resultCode)

        // Back on the photo screen the clean's result closes it.
        shadowOf(ui).receiveResult(Intent(ui, PhotoFuncDetailUi::class.java), Activity.RESULT_OK, null)
        assertTrue(ui.isFinishing)
    }

    @Test
    fun theFolderScanLeavesTheMainThreadFree() {
        repeat(1000) { Storage.file(root, "DCIM/Camera/c$it.jpg", 1) }
        val ui = Robolectric.buildActivity(PhotoFuncUi::class.java).create().get()
        // Right after create() the groups are still empty, so the scan did not run inside
        // onCreate; all 1000 photos arrive later under the Photos key.
        assertTrue(ui.mediaGroups.isEmpty())
        Storage.waitFor("photo scan") { ui.mediaGroups["Photos"]?.size == 1000 }
    }

    @Test
    fun emptyDcimShowsNoPhotoAndAsksForStorageAccess() {
        // With all-files access off and an empty Camera folder, the screen shows the no-photo
        // image and text and the storage permission prompt.
        Screens.allFilesAccess(false)
        File(root, "DCIM/Camera").mkdirs()
        val ui = scan()
        assertEquals(View.VISIBLE, ui.findViewById<View>(R.id.noPhotoImg).visibility)
        assertEquals(ui.getString(R.string.no_photo), ui.findViewById<TextView>(R.id.funcDescTv).text.toString())
        assertEquals(View.VISIBLE, ui.findViewById<View>(R.id.permissionLayout).visibility)
    }

    @Test
    fun selectAllThenUnselectAllDeletesNothing() {
        val files = (1..4).map { Storage.file(root, "DCIM/Camera/p$it.jpg", 100 * it) }
        val detail = openCamera(scan())
        val select = detail.findViewById<Button>(R.id.selectBtn)
        select.performClick()
        assertEquals(detail.getString(R.string.unSelectAll), select.text.toString())
        // Select all ticks all four photos: 100 + 200 + 300 + 400 = 1000.
        assertEquals(1000L, detail.animStart)
        select.performClick()
        assertEquals(detail.getString(R.string.select), select.text.toString())
        // After unselect all, the clean button deletes nothing.
        detail.findViewById<Button>(R.id.cleanBtn).performClick()
        assertTrue(files.all { it.exists() })
    }
}
