/*
 * Robolectric tests for the junk cleaner. CleanFuncUi scans through the shared ScanManager
 * scanners and lists groups with tickable children. Its clean deletes only the ticked files,
 * counts the size down and opens ResultUi. FileTypeCacheScanner, AppCacheScanner and
 * CleanExpandableAdapter are also checked on their own. Each test starts from a fresh install and
 * an empty mounted volume, then writes files of fixed sizes so the expected totals can be added
 * up. Screen scans finish off the main thread, so the tests poll with Storage.waitFor; direct
 * scanner calls are suspending and run under runBlocking.
 */
package cleanphoto

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView
import app.cleaner.AppCacheScanner
import app.cleaner.FileTypeCacheScanner
import app.ui.adapter.CleanExpandableAdapter
import com.cleaner.space.cleanapp.R
import com.elrerel.cleaner.ui.CleanFuncUi
import com.elrerel.cleaner.ui.ResultUi
import kotlinx.coroutines.runBlocking
import model.CleanChild
import model.CleanGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import scan.ScanManager
import screens.Screens
import screens.Screens.screen
import java.io.File

/** Junk scan and clean (issue 5): CleanFuncUi over the shared ScanManager and its four scanners. */
@RunWith(RobolectricTestRunner::class)
class CleanTest {
    /**
     * The mounted volume's root; every test file path is relative to it.
     */
    private lateinit var root: File

    @Before
    fun setUp() {
        // Fresh app state and an empty primary volume for every test, so files from an earlier
        // test never show up in a scan.
        Screens.freshInstall()
        root = Storage.mount()
    }

    /**
     * Registers the package with the shadow package manager; the app-cache scanner gives each
     * installed package its own item.
     */
    private fun install(pkg: String) = shadowOf(Screens.app.packageManager).installPackage(
        PackageInfo().apply { packageName = pkg; applicationInfo = ApplicationInfo().apply { packageName = pkg } })

    private fun names(groups: List<CleanGroup>) = groups.flatMap { g -> g.children.map { it.name } }

    @Test
    fun scanThenUntickOneItemThenCleanDeletesOnlyTheTickedFilesAndOpensResult() {
        // One file per kind of junk: an installed app's cache, a top-level .temp, an apk in
        // Download, and a second .temp (b.temp) that the test later unticks.
        install("com.installed.app")
        val appCache = Storage.file(root, "Android/data/com.installed.app/cache/c.bin", 3000)
        val temp = Storage.file(root, "a.temp", 100)
        val apk = Storage.file(root, "Download/game.apk", 5000)
        val kept = Storage.file(root, "keep/b.temp", 200)

        val ui = Robolectric.buildActivity(CleanFuncUi::class.java).setup().get()
        // The result group appears only after the scan posts its results back, so the test polls
        // instead of asserting at once.
        Storage.waitFor("scan result") { ui.findViewById<View>(R.id.scanResultGroup).visibility == View.VISIBLE }
        assertEquals(View.GONE, ui.findViewById<View>(R.id.scanningGroup).visibility)
        assertTrue(names(ui.cleanItems).containsAll(listOf("com.installed.app", "a.temp", "game.apk", "b.temp")))

        // Untick b.temp in its row of the list; its group loses its tick and the button its size.
        val list = ui.findViewById<ExpandableListView>(R.id.resultExpandList)
        val adapter = list.expandableListAdapter as CleanExpandableAdapter
        // The group and child are found by name rather than by fixed index, so the test does not
        // depend on the scanners' order.
        val g = ui.cleanItems.indexOfFirst { it.name == ui.getString(R.string.temp_type_name) }
        val c = ui.cleanItems[g].children.indexOfFirst { it.name == "b.temp" }
        val before = ui.totalSize
        // A row view built straight from the adapter acts on the same ui.cleanItems list, so
        // clicking its tick image changes the screen's model.
        adapter.getChildView(g, c, false, null, list).findViewById<ImageView>(R.id.itemSelectImg).performClick()
        assertFalse(ui.cleanItems[g].selected)
        // Unticking the 200-byte b.temp lowers totalSize by exactly 200, and the whole temp group
        // is no longer ticked.
        assertEquals(before - 200, ui.totalSize)
        val btn = ui.findViewById<Button>(R.id.cleanSelectBtn)
        assertTrue(btn.text.startsWith("Clean "))

        // Deletion happens within the click: without any idling, the three ticked files are gone,
        // b.temp stays, and the cleaning group shows.
        btn.performClick()
        assertFalse(appCache.exists())
        assertFalse(temp.exists())
        assertFalse(apk.exists())
        assertTrue(kept.exists())
        assertEquals(View.VISIBLE, ui.findViewById<View>(R.id.cleanScanGroup).visibility)

        // Five seconds of clock lets the size count down to 0, after which the screen starts
        // ResultUi and finishes.
        Screens.idle(5000)
        assertEquals("0", ui.findViewById<TextView>(R.id.sizeTv).text.toString())
        val result = shadowOf(ui).nextStartedActivity
        assertEquals(ResultUi::class.java.name, result.screen())
        assertEquals(ui.getString(R.string.result_ok_clean), result.getStringExtra("resultContentTitle"))
        assertTrue(ui.isFinishing)
    }

    @Test
    fun fileScanMatchesEndingsIgnoringCaseDownToDepthSeven() {
        Storage.file(root, "1/2/3/4/5/6/deep.LOG", 10)         // depth 7: listed
        Storage.file(root, "1/2/3/4/5/6/7/deeper.log", 10)     // depth 8: never reached
        Storage.file(root, "x.temp.txt", 10)                   // ending differs
        Storage.file(root, "dir.apk/inside.txt", 10)           // a folder is walked, not listed
        Storage.file(root, "empty.log", 0)                     // size 0 is not listed
        // Only deep.LOG passes every rule above, so it is the single item both in the full
        // category list and in the log category.
        val scanner = FileTypeCacheScanner()
        runBlocking { scanner.scanCache() }
        assertEquals(listOf("deep.LOG"), names(scanner.getCategories()))
        assertEquals(listOf("deep.LOG"), names(listOf(scanner.getLogCategory())))
        assertEquals(10L, scanner.getLogCategory().size)
    }

    @Test
    fun installedAppsGetACacheItemEachOtherCacheFoldersOneUntickedItem() {
        // The installed app's item holds only a.bin's 300 bytes under Cache2. The uninstalled
        // folder com.gone.cache becomes one unticked other-cache item of 700. The 1000 total shows
        // that neither the 50-byte files entry nor the 90-byte d.bin is counted.
        install("com.installed.app")
        val own = Storage.file(root, "Android/data/com.installed.app/Cache2/a.bin", 300)
        Storage.file(root, "Android/data/com.installed.app/files/b.bin", 50)
        val gone = Storage.file(root, "Android/data/com.gone.cache/c.bin", 700)
        Storage.file(root, "Android/data/com.gone.app/cache/d.bin", 90)
        val scanner = AppCacheScanner()
        runBlocking { scanner.scanCache() }
        val children = scanner.getCategory().children
        assertEquals(listOf("com.installed.app", Screens.app.getString(R.string.other_cache)), children.map { it.name })
        assertEquals(listOf(300L, 700L), children.map { it.size })
        assertEquals(listOf(true, false), children.map { it.selected })
        assertEquals(1000L, scanner.getCategory().size)
        // clearCache removes ticked items only: the installed app's file and its folder go, and
        // the unticked other-cache file stays.
        scanner.clearCache()
        assertFalse(own.exists())
        assertFalse(own.parentFile!!.exists())
        assertTrue(gone.exists())
    }

    @Test
    fun groupTickSetsAllChildrenAndAChildTickSetsTheGroup() {
        // A transparent drawable only fills the icon slot.
        val icon = ColorDrawable(0)
        val kids = mutableListOf(CleanChild("a", icon, "", 1, true), CleanChild("b", icon, "", 2, true))
        val groups = arrayListOf(CleanGroup("g", icon, 3, kids, true))
        val adapter = CleanExpandableAdapter(Screens.app, groups)
        var told = 0
        adapter.onGroupSelect = { told++ }
        // Null convert view and parent make the adapter inflate fresh views, so no activity is
        // needed.
        val groupView = adapter.getGroupView(0, false, null, null)
        // The group tap unticks both children and calls onGroupSelect once.
        groupView.findViewById<ImageView>(R.id.selectImg).performClick()
        assertEquals(listOf(false, false), kids.map { it.selected })
        assertEquals(1, told)
        // Tapping a ticks it, but b is still unticked, so the group stays unticked; tapping b then
        // ticks every child and the group ticks too.
        adapter.getChildView(0, 0, false, null, null).findViewById<ImageView>(R.id.itemSelectImg).performClick()
        assertFalse(groups[0].selected)
        adapter.getChildView(0, 1, true, null, null).findViewById<ImageView>(R.id.itemSelectImg).performClick()
        assertTrue(groups[0].selected)
    }

    @Test
    fun withoutScanCleansWhatTheLastScanFoundAtOnceWithTheGivenSize() {
        val temp = Storage.file(root, "t.temp", 100)
        // HomeUi's scan fills the shared scanners; the clean screen then clears them without scanning.
        runBlocking { ScanManager.scanners.forEach { it.scanCache() } }
        Storage.file(root, "late.temp", 100)
        val intent = Intent(Screens.app, CleanFuncUi::class.java)
            .putExtra("withoutScan", true).putExtra("randomSize", 5L * 1024 * 1024)
        val ui = Robolectric.buildActivity(CleanFuncUi::class.java, intent).setup().get()
        assertEquals(View.VISIBLE, ui.findViewById<View>(R.id.cleanScanGroup).visibility)
        assertEquals(View.GONE, ui.findViewById<View>(R.id.scanningGroup).visibility)
        assertFalse(temp.exists())
        assertTrue(File(root, "late.temp").exists())
        assertEquals(5L * 1024 * 1024, ui.totalSize)
        Screens.idle(5000)
        assertEquals("0", ui.findViewById<TextView>(R.id.sizeTv).text.toString())
        assertEquals(ResultUi::class.java.name, shadowOf(ui).nextStartedActivity.screen())
    }

    @Test
    fun leavingDuringTheCleanAnimationStopsIt() {
        // Frames follow the test's clock, so the count-down is still running when the screen is left.
        ShadowChoreographer.setPaused(true)
        val intent = Intent(Screens.app, CleanFuncUi::class.java)
            .putExtra("withoutScan", true).putExtra("randomSize", 5L * 1024 * 1024)
        val controller = Robolectric.buildActivity(CleanFuncUi::class.java, intent).setup()
        val size = controller.get().findViewById<TextView>(R.id.sizeTv)
        // Back, then destroy, during the count-down; five seconds later the text still shows 5.0
        // for 5 MiB, so the count-down stopped with the screen.
        controller.get().onBackPressed()
        controller.pause().stop().destroy()
        Screens.idle(5000)
        assertEquals("5.0", size.text.toString())
    }
}
