/*
 * Runs the app's network paths against local HTTPS servers started once per class: a collector, an
 * IP lookup and a clock check. Tests read what the servers received and what AppPrefs and
 * FailedBodyStore stored, polling with the main looper idled. The app's own start-up sends to the
 * same servers at the same time, so tests pick out their own requests or wait for start-up to
 * finish. Covered are the start-up session event, caching and resending a failed body, referrer
 * classification, the clock result and the IP answer.
 */
package nettests

import analytics.Analytics
import analytics.FailedBodyStore
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.referrer.ReferrerStartCoroutine
import app.referrer.runClockCheck
import com.google.android.finsky.externalreferrer.GetInstallReferrerService
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefs.AppPrefs
import standin.ClockServer
import standin.CollectorServer
import standin.MyIpServer

// Needs -Drobolectric.conscryptMode=OFF (surefire argLine): the JDK HTTPS stand-ins reset Conscrypt handshakes.
@RunWith(RobolectricTestRunner::class)
class NetTest {
    companion object {
        val collector = CollectorServer()
        val myIp = MyIpServer()
        val clock = ClockServer()

        @BeforeClass
        @JvmStatic
        fun startServers() {
            collector.start(); myIp.start(); clock.start()
        }

        @AfterClass
        @JvmStatic
        fun stopServers() {
            collector.stop(); myIp.stop(); clock.stop()
        }
    }

    /** Polls with the main looper idled, so posted callbacks (service binding) run. */
    private fun waitFor(millis: Long, what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done()) {
            // The check runs before each idle, so a condition already met returns at once; past
            // the deadline the assertion fails with the description.
            assertTrue("timed out: $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun collectorBodies(): List<JsonObject> = collector.received()
        .filter { it.body.startsWith("{") }.map { JsonParser.parseString(it.body).asJsonObject }

    @Test
    fun sessionEventFromAppStartReachesCollectorWithDeviceFields() {
        // An app of an earlier test class may still send to the same host, so pick this device's body.
        val mine = { it: JsonObject -> it.has("cassock") && it.getAsJsonObject("nelson").get("dugong").asString == AppPrefs.getDeviceId() }
        waitFor(20_000, "session event") { collectorBodies().any(mine) }
        // last takes the newest matching body in case start-up sent more than one.
        val body = collectorBodies().last(mine)
        assertEquals("com.cleaner.space.cleanapp", body.getAsJsonObject("nelson").get("chromium").asString)
        assertTrue(body.getAsJsonObject("thigh").has("dev_brand"))
        // Some request's query string must carry both parameters, checked only by substring.
        assertTrue(collector.received().any { it.uri.contains("gorgeous=") && it.uri.contains("glimpse=") })
    }

    @Test
    fun failedBodyIsCachedThenResentOnceCollectorIsBack() {
        // With the collector down the next send fails, so the body ends in FailedBodyStore.
        collector.stop()
        Analytics.instance.logEvent("nt_down", Bundle().apply { putString("space", "7"); putDouble("value", 0.5) })
        // Each cached entry is a key paired with body strings; only entries mentioning nt_down
        // count, since start-up bodies may have failed too.
        val cached = { FailedBodyStore.failedBodies.orEmpty().filter { p -> p.second.any { "nt_down" in it } } }
        // One retry after 6 s, then the body is cached.
        waitFor(20_000, "cached body") { cached().isNotEmpty() }
        // The key is kept to check later that a successful resend removes it from the stored key
        // set.
        val key = cached().first().first

        collector.start()
        Analytics.lastSendTime = 0L // a minute has passed since the last resend
        Analytics.instance.logEvent("nt_up", Bundle())
        // Resent bodies are sent as a JSON array, single events as an object, which tells the
        // resend apart.
        waitFor(20_000, "resend") { collector.received().any { it.body.startsWith("[") && "nt_down" in it.body } }
        val resent = collector.received().first { it.body.startsWith("[") && "nt_down" in it.body }.body
        val event = JsonParser.parseString(resent).asJsonArray.map { it.asJsonObject }.first { it.has("nt_down") }
        // Bundle values arrive as strings, so the double 0.5 reads back as "0.5".
        assertEquals("7", event.getAsJsonObject("nt_down").get("space").asString)
        assertEquals("0.5", event.getAsJsonObject("nt_down").get("value").asString)
        // The key leaves the stored set only after the resend succeeds, so this waits for it.
        waitFor(5_000, "key removed") { FailedBodyStore.mmkv.decodeStringSet("key_failed_keys", null)?.contains(key) != true }
    }

    @Test
    fun referrerIsClassifiedStoredAndSent() {
        // Installs the store package, makes the bind intent resolve to its referrer service and
        // hands Robolectric that service's binder, so the app's referrer client connects
        // in-process.
        val app = ApplicationProvider.getApplicationContext<Application>()
        val store = ComponentName("com.android.vending", GetInstallReferrerService::class.java.name)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = store.packageName; versionCode = 90_000_000
            applicationInfo = ApplicationInfo().apply { packageName = store.packageName }
        })
        val bind = Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(store)
        shadowOf(app.packageManager).addResolveInfoForIntent(bind, ResolveInfo().apply {
            serviceInfo = ServiceInfo().apply { packageName = store.packageName; name = store.className }
        })
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, store, GetInstallReferrerService().onBind(bind))

        // Each pair is a raw referrer and the class expected in app_referrer_result; an empty
        // referrer stores the string "null".
        val cases = listOf(
            "utm_source=apps.facebook.com&utm_campaign=fb4a" to "fb",
            "gclid=Cj0KCQ" to "gg",
            "utm_source=google-play&utm_medium=(not%20set)" to "gg",
            "utm_source=(not set)" to "gg",
            "utm_source=youtubeads" to "gg",
            "utm_source=google-play&utm_medium=organic" to "organic",
            "" to "null",
        )
        // The app's own start-up query (it retries every 2 s) picks up the stand-in's referrer.
        AppPrefs.mmkv.remove("referrer_is_pass").remove("app_referrer_result")
        // Only the first case feeds the start-up query, which must end before the loop so it
        // cannot overwrite a case's result.
        GetInstallReferrerService.installReferrer = cases[0].first
        waitFor(15_000, "start-up referrer") {
            AppPrefs.mmkv.decodeString("app_referrer_result", null) == "fb" && AppPrefs.isReferrerPass()
        }
        Thread.sleep(2_500) // start-up queries of earlier tests' apps end too

        for ((referrer, result) in cases) {
            GetInstallReferrerService.installReferrer = referrer
            AppPrefs.mmkv.remove("referrer_is_pass").remove("app_referrer_result")
            // Each case clears the stored result first, so the fresh coroutine queries the service
            // instead of reusing a pass.
            val job = CoroutineScope(Dispatchers.IO).launch { ReferrerStartCoroutine() }
            waitFor(15_000, "referrer $referrer") { job.isCompleted }
            assertEquals(referrer, result, AppPrefs.mmkv.decodeString("app_referrer_result", null))
            // Only fb and gg count as a pass.
            assertEquals(referrer, result == "fb" || result == "gg", AppPrefs.isReferrerPass())
        }
        // cases[4] is the youtubeads referrer; an "expend" body carrying it as "icon" shows the
        // raw referrer reached the collector.
        assertTrue(collectorBodies().any { it.get("bey")?.asString == "expend" && it.get("icon")?.asString == cases[4].first })

        // A stored pass is not queried again.
        AppPrefs.mmkv.putBoolean("referrer_is_pass", true).putString("app_referrer_result", "fb")
        // With a pass stored, the coroutine must leave the stored fb result unchanged.
        val job = CoroutineScope(Dispatchers.IO).launch { ReferrerStartCoroutine() }
        waitFor(15_000, "stored pass") { job.isCompleted }
        assertEquals("fb", AppPrefs.mmkv.decodeString("app_referrer_result", null))
    }

    @Test
    fun kulakIsStoredAndFinalOtherAnswersAreAskedAgain() {
        // The app's own start-up check stores its first answer.
        waitFor(20_000, "start-up clock check") { AppPrefs.getClockResult() != null }
        // Listing the device id makes the clock server answer blocked for this device; clearing
        // clock_result makes the check ask again.
        clock.blockList.add(AppPrefs.getDeviceId())
        AppPrefs.mmkv.remove("clock_result")
        val asked = { clock.received().size }
        runBlocking { runClockCheck() }
        assertEquals("blocked", AppPrefs.getClockResult())
        // The latest request's query carries the device id as dugong.
        assertTrue(clock.received().last().uri.contains("dugong=" + AppPrefs.getDeviceId()))
        var before = asked()
        runBlocking { runClockCheck() }
        // A blocked answer is not final, so each later check asks the server again.
        assertTrue("asked again", asked() > before)

        clock.blockList.clear()
        runBlocking { runClockCheck() }
        // Once unblocked the answer is kulak, which is stored and final, so the next check sends
        // no request.
        assertEquals("kulak", AppPrefs.getClockResult())
        before = asked()
        runBlocking { runClockCheck() }
        assertEquals("not asked again", before, asked())
    }

    @Test
    fun ipLookupFromAppStartStoresTheServiceAnswer() {
        waitFor(20_000, "ip lookup") { AppPrefs.getUserIp() != null }
        assertEquals("127.0.0.1", AppPrefs.getUserIp())
        assertEquals("US", AppPrefs.mmkv.decodeString("user_ip_country", null))
    }
}
