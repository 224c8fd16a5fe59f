package crosscut

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.elrerel.cleaner.ui.BoostFuncUi
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import standin.CollectorServer

/** Events a screen logs through androidx.lifecycle.o reach the app's collector with their bundle values. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
@ConscryptMode(ConscryptMode.Mode.OFF) // the stand-in collector speaks the JDK's TLS
class EventLoggerTest {
    companion object {
        val collector = CollectorServer()

        @BeforeClass
        @JvmStatic
        fun startCollector() = collector.start()

        @AfterClass
        @JvmStatic
        fun stopCollector() = collector.stop()
    }

    private fun space(events: List<JsonObject>, name: String) = events.filter { it.get("bey")?.asString == name }
        .map { it.getAsJsonObject(name).get("space").asString }

    private fun events(): List<JsonObject> = collector.received()
        .filter { it.body.startsWith("{") }.map { JsonParser.parseString(it.body).asJsonObject }

    @Test
    fun screenEventsReachCollectorWithBundleValues() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), BoostFuncUi::class.java)
            .putExtra("from", "result")
        Robolectric.buildActivity(BoostFuncUi::class.java, intent).setup()

        // An earlier test's app may still deliver late events of its own, so wait for this screen's.
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline &&
            !("2" in space(events(), "ety_co2") && "2" in space(events(), "ety_co_all"))
        ) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        // Let the collector's own success counters (flag 2, Firebase only) have their chance to leak.
        Thread.sleep(1000)
        val events = events()
        val names = events.mapNotNull { it.get("bey")?.asString }

        // "from" = "result" is entry space "2"; the Boost screen sends its own event and the shared one.
        assertTrue(names.toString(), "ety_co2" in names && "ety_co_all" in names)
        assertTrue(space(events, "ety_co2").toString(), "2" in space(events, "ety_co2"))
        assertTrue(space(events, "ety_co_all").toString(), "2" in space(events, "ety_co_all"))
        // Flag 1 ("session_start" from the screen's onCreate) goes to the collector; flag 2 never does.
        assertTrue(names.toString(), "session_start" in names)
        assertTrue(names.toString(), names.none { it.startsWith("opa_") })
    }
}
