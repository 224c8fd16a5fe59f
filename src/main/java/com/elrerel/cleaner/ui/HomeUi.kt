/*
 * Runs the home screen of the cleaner: it shows a junk size on the clean button, starts the
 * function screens after an ad step, and reacts to returns from them. cleanSize is the shared
 * state here. onCreate sets it through updateCleanSizeText, either from a random estimate or from
 * a JunkScanner scan. The clean click, onActivityResult and the guide animation all read it.
 * Clicks go through trackFuncClick to AdController.showAd, with OpenHomeRouteAction handed over
 * for the next step. Intents from onCreate and onNewIntent both pass through handleIntent. Back
 * presses can show a retention layout built from funcItems.
 */
package com.elrerel.cleaner.ui

import android.Manifest
import android.animation.ValueAnimator
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.o
import com.cleaner.space.cleanapp.R
import prefs.AppPrefs
import app.ui.model.ListItem
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ui.listeners.GuideButtonBinder
import app.ui.listeners.HomeAllFilesPermissionListener
import app.ui.listeners.HomeBackLayoutHider
import app.ui.listeners.HomeCleanResultListener
import app.ui.listeners.HomePermissionDismissListener
import app.ui.listeners.HomeRetainClickListener
import app.ui.listeners.OpenHomeRouteAction
import app.ui.listeners.ClickAdShownLogger
import app.ui.listeners.SizeTextUpdateListener
import ui.base.BaseActivity
import app.ad.AdController
import app.util.DeviceUtils
import app.util.FileUtils
import app.ad.AdPlace
import scan.ScanManager as JunkScanner
import scan.ScanListener
import java.util.Random

class HomeUi : BaseActivity() {

    /**
     * Companion members live for the whole process, so their state is shared by every HomeUi
     * instance and survives recreating the activity.
     */
    companion object {
        /**
         * Set once a retention layout has been shown; after that, back presses with the layout
         * hidden fall through to the dispatcher.
         */
        var retainShown: Boolean = false
        /**
         * Pool of retention offers that onBackPressed picks from, one per function screen except
         * photo, each bundling its text and background resources.
         */
        var funcItems = arrayListOf(
            ListItem(
                funcName = "func_clean",
                contentRes = R.string.retain_clean,
                btnRes = R.string.ok,
                bgRes = R.mipmap.back_clean
            ),
            ListItem(
                funcName = "func_boost",
                contentRes = R.string.retain_boost,
                btnRes = R.string.ok,
                bgRes = R.mipmap.back_boost
            ),
            ListItem(
                funcName = "func_cpu",
                contentRes = R.string.retain_cpu,
                btnRes = R.string.ok,
                bgRes = R.mipmap.back_cpu
            ),
            ListItem(
                funcName = "func_battery",
                contentRes = R.string.retain_battery,
                btnRes = R.string.ok,
                bgRes = R.mipmap.back_battery
            )
        )
    }

    /**
     * These getters call findViewById again on every access rather than caching the view.
     */
    val homeCleanBtn: Button get() = findViewById(R.id.homeCleanBtn)
    val homeAirPlaneBgImg: ImageView get() = findViewById(R.id.homeAirPlaneBgImg)
    val funcBoost: View get() = findViewById(R.id.funcBoost)
    val funcBattery: View get() = findViewById(R.id.funcBattery)
    val funcCpu: View get() = findViewById(R.id.funcCpu)
    val funcPhoto: View get() = findViewById(R.id.funcPhoto)
    val guideLayout: View get() = findViewById(R.id.guideLayout)
    val backLayout: View get() = findViewById(R.id.backLayout)
    val permissionLayout: View get() = findViewById(R.id.permissionLayout)

    /**
     * Last size passed to updateCleanSizeText, in bytes; it is 0 until onCreate sets it.
     */
    var cleanSize: Long = 0
    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the activity reaches STARTED; the permission result goes to HomeCleanResultListener.
     */
    val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission(), HomeCleanResultListener(this))

    /**
     * Builds the extras for a function screen, tagging which screen it was opened from.
     */
    fun createFromUiBundle(source: String): Bundle = Bundle().apply { putString("fromUi", source) }

    fun handleIntent(intent: Intent?) {
        val eventType = intent?.getStringExtra("eventType")
        // Only the eventType values "1" and "2" cause this o.g call, and the value itself is
        // passed through as the "space" entry.
        if (eventType == "1" || eventType == "2") {
            o.g(o.A, "he_sh", 0, { it.putString("space", eventType) }, 2)
        }

        // Logs the return from a function screen and shows the back ad
        val broadcastBackLayoutEvent = { key: String, adParams: String ->
            if (eventType == "event_back" || eventType == "event_result_back") {
                // An empty adParams selects the "no_ad" value; only the "func_guide" entry below
                // passes an empty string.
                if (adParams.isNotEmpty()) o.g(o.A, "he_sh", 0, { it.putString("space", "ad") }, 2)
                else o.g(o.A, "he_sh", 0, { it.putString("space", "no_ad") }, 2)

                o.g(o.A, key, 0, null, 6)
                // launchWhenResumed holds the call until the activity is resumed, so a return that
                // arrives while paused still reaches backAdAction.
                lifecycleScope.launchWhenResumed { backAdAction(adParams, this@HomeUi) }
            }
        }

        // Each known fromFunc name maps to a key and code; an unknown or missing name does
        // nothing.
        intent?.getStringExtra("fromFunc")?.let { fromFunc ->
             when (fromFunc) {
                 "func_clean" -> broadcastBackLayoutEvent("fn_re1", "1")
                 "func_boost" -> broadcastBackLayoutEvent("fn_re2", "2")
                 "func_battery" -> broadcastBackLayoutEvent("fn_re3", "3")
                 "func_cpu" -> broadcastBackLayoutEvent("fn_re4", "4")
                 "func_photo" -> broadcastBackLayoutEvent("fn_re5", "5")
                 "func_guide" -> broadcastBackLayoutEvent("", "")
             }
        }
    }

    /**
     * Stores the size first so later readers see the same value that is shown on the button.
     * formatSize returns a pair, and its two parts are joined into one string for the home_clean
     * template.
     */
    fun updateCleanSizeText(size: Long) {
        cleanSize = size
        val sizeText = FileUtils.formatSize(size)
        val btn = homeCleanBtn
        val tpl = resources.getString(R.string.home_clean)
        btn.text = String.format(tpl, sizeText.first + sizeText.second)
    }

    fun trackFuncClick(fnName: String, extras: Bundle? = null) {
        // Names outside the five functions give an empty code but are still passed on to showAd.
        val num = when (fnName) {
            "func_clean" -> "1"
            "func_boost" -> "2"
            "func_battery" -> "3"
            "func_cpu" -> "4"
            "func_photo" -> "5"
            else -> ""
        }
        o.g(o.A, "hpe_cc_all", 0, { it.putString("space", num) }, 2)
        // The next screen is not started here; OpenHomeRouteAction gets the function name and
        // extras and is handed to showAd.
        AdController.showAd(this, AdPlace.ClickPlace, ClickAdShownLogger(num), OpenHomeRouteAction(this, fnName, extras))
    }

    fun launchFuncUi(destination: String, bundleSetup: ((Intent) -> Unit)?) {
        // Preload the native ad shown on the result screen
        AdController.loadAd(AdPlace.OkNatPlace, this)
        val funcClass = when (destination) {
            "func_clean" -> CleanFuncUi::class.java
            "func_boost" -> BoostFuncUi::class.java
            "func_battery" -> BatteryFuncUi::class.java
            "func_cpu" -> CPUFuncUi::class.java
            "func_photo" -> PhotoFuncUi::class.java
            else -> return
        }
        val funcIntent = Intent(this, funcClass)
        // The optional callback fills extras on the intent before it is started.
        bundleSetup?.invoke(funcIntent)
        startActivity(funcIntent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 401 opens the clean screen without looking at resultCode, passing the
        // displayed cleanSize and skipping the scan.
        if (requestCode == 401) {
            launchFuncUi("func_clean") { funcIntent ->
                funcIntent.putExtra("from", "main")
                funcIntent.putExtra("randomSize", cleanSize)
                funcIntent.putExtra("withoutScan", true)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        // While the guide is visible, back is ignored.
        if (guideLayout.visibility == View.VISIBLE) return

        // With retainShown already true and the layout hidden, back gets its normal handling; if
        // the layout is visible, back does nothing.
        if (retainShown && backLayout.visibility != View.VISIBLE) {
            onBackPressedDispatcher.onBackPressed()
        } else if (backLayout.visibility != View.VISIBLE) {
            // Show the retention layout once, preferring items not used yet
            val rand = kotlin.random.Random(System.currentTimeMillis())
            // Prefers items not marked used; if all are used, it picks from the full list. Because
            // funcItems is never empty here, an item is always found.
            val possibleItems = funcItems.filter { !it.used }
            val item = possibleItems.randomOrNull(rand) ?: funcItems.randomOrNull(rand)

            item?.let { retainItem ->
                retainShown = true
                // Unlike trackFuncClick, there is no photo case, because funcItems has no photo
                // entry.
                val fnCode = when (retainItem.funcName) {
                    "func_clean" -> "1"
                    "func_boost" -> "2"
                    "func_battery" -> "3"
                    "func_cpu" -> "4"
                    else -> ""
                }
                o.g(o.A, "retain_pp_sw", 0, { it.putString("space", fnCode) }, 2)
                backLayout.visibility = View.VISIBLE
                (backLayout.findViewById<ImageView>(R.id.backBgImg)).setImageResource(retainItem.bgRes)
                (backLayout.findViewById<TextView>(R.id.backContentTv)).text = resources.getString(retainItem.contentRes)
                (backLayout.findViewById<Button>(R.id.backBtn)).text = resources.getString(retainItem.btnRes)

                (backLayout.findViewById<Button>(R.id.backBtn)).setOnClickListener(HomeRetainClickListener(this, retainItem, fnCode))
                (backLayout.findViewById<ImageView>(R.id.backCloseImg)).setOnClickListener(HomeBackLayoutHider(this))
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.homeAirPlaneBgImg, R.id.homeCleanBtn -> {
                o.g(o.A, "he_cc1", 0, null, 6)
                // Storage permission is only asked on the first clean click
                val canClean: Boolean
                // The flag is written before asking, so only the first clean click can prompt.
                // Later clicks get canClean true whether or not access was granted.
                if (!AppPrefs.mmkv.getBoolean("permissionRequested", false)) {
                    AppPrefs.mmkv.putBoolean("permissionRequested", true)
                    // Below Android 11 the legacy write permission is requested at runtime. On 11
                    // and later, all-files access is checked instead, and its prompt is the in-app
                    // permissionLayout.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            canClean = true
                        } else {
                            permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE, null)
                            canClean = false
                        }
                    } else if (Environment.isExternalStorageManager()) {
                        canClean = true
                    } else {
                        // The visibility check stops repeated clicks from binding the listeners
                        // again and repeating the o.g call.
                        if (permissionLayout.visibility != View.VISIBLE) {
                            permissionLayout.visibility = View.VISIBLE
                            o.g(o.A, "sav_one", 0, null, 6)
                            (permissionLayout.findViewById<Button>(R.id.permissionCancelBtn)).setOnClickListener(HomePermissionDismissListener(this))
                            (permissionLayout.findViewById<Button>(R.id.permissionOkBtn)).setOnClickListener(HomeAllFilesPermissionListener(this))
                        }
                        canClean = false
                    }
                } else {
                    canClean = true
                }
                if (canClean) {
                    val bundle = createFromUiBundle("main")
                    // Access is checked again because canClean can be true without it. In that
                    // case the clean screen receives the displayed size and withoutScan, so it
                    // shows the estimate instead of scanning.
                    val granted = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    } else {
                        Environment.isExternalStorageManager()
                    }
                    if (!granted) {
                        bundle.putLong("randomSize", cleanSize)
                        bundle.putBoolean("withoutScan", true)
                    }
                    trackFuncClick("func_clean", bundle)
                }
            }
            R.id.funcBoost -> {
                o.g(o.A, "he_cc2", 0, null, 6)
                // The bundle built here is not passed to trackFuncClick, so these tiles open with
                // no extras.
                createFromUiBundle("main")
                trackFuncClick("func_boost")
            }
            R.id.funcCpu -> {
                o.g(o.A, "he_cc4", 0, null, 6)
                createFromUiBundle("main")
                trackFuncClick("func_cpu")
            }
            R.id.funcPhoto -> {
                o.g(o.A, "he_cc5", 0, null, 6)
                createFromUiBundle("main")
                trackFuncClick("func_photo")
            }
            R.id.funcBattery -> {
                o.g(o.A, "he_cc3", 0, null, 6)
                createFromUiBundle("main")
                trackFuncClick("func_battery")
            }
            else -> super.onClick(v)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        initBaseView()
        homeAirPlaneBgImg.setOnClickListener(this)
        homeCleanBtn.setOnClickListener(this)

        funcBoost.findViewById<ImageView>(R.id.funcImg).setImageResource(R.mipmap.func_enter_boost)
        funcBoost.findViewById<TextView>(R.id.funcNameTv).text = resources.getString(R.string.func_boost)
        funcBoost.setOnClickListener(this)

        funcBattery.findViewById<ImageView>(R.id.funcImg).setImageResource(R.mipmap.func_enter_battery)
        funcBattery.findViewById<TextView>(R.id.funcNameTv).text = resources.getString(R.string.func_battery)
        funcBattery.setOnClickListener(this)

        funcCpu.findViewById<ImageView>(R.id.funcImg).setImageResource(R.mipmap.func_enter_cpu)
        funcCpu.findViewById<TextView>(R.id.funcNameTv).text = resources.getString(R.string.func_cpu)
        funcCpu.setOnClickListener(this)

        funcPhoto.findViewById<ImageView>(R.id.funcImg).setImageResource(R.mipmap.func_enter_photo)
        funcPhoto.findViewById<TextView>(R.id.funcNameTv).text = resources.getString(R.string.func_photo)
        funcPhoto.setOnClickListener(this)

        // Scans only if at least 30 minutes (1,800,000 ms) have passed since lastCleanProcessTime.
        // A missing value reads as 0, so a first launch always takes this branch.
        val currTime = System.currentTimeMillis()
        val clean30min = 1800 * 1000
        if (currTime - AppPrefs.mmkv.getLong("lastCleanProcessTime", 0L) >= clean30min) {
            val hasPerm = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED else Environment.isExternalStorageManager()
            if (!hasPerm) {
                // Without storage access show an estimated size
                val rnd = Random().nextInt(24)
                // rnd is 0..23, so the size is 34..57 GiB divided by 10, from 3.4 GiB to 5.7 GiB;
                // for example, rnd = 6 gives 4.0 GiB.
                updateCleanSizeText((rnd + 34) * 1024L * 1024L * 1024L / 10)
            } else {
                JunkScanner.startScan(object : ScanListener {
                    override fun endScan() {
                        // The text is reset to 0 and then each group's size is added one at a
                        // time. For groups of 100 MB and 50 MB, the text shows 0, then 100 MB,
                        // then 150 MB.
                        lifecycleScope.launch {
                            updateCleanSizeText(0)
                            val list = JunkScanner.getJunkGroups()
                            list.forEach { group -> updateCleanSizeText(cleanSize + group.size) }
                        }
                    }
                })
            }
        } else {
            // Within 30 minutes of the last clean, the size is small and random: rnd is 0..1099,
            // so it runs from 750/10 = 75 MiB to 1849/10 = 184.9 MiB.
            val rnd = Random().nextInt(1100)
            updateCleanSizeText((rnd + 750) * 1024L * 1024L / 10)
        }

        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // Loads the click, ok and back ad places on every resume, so they can be used by the next
        // showAd calls.
        AdController.loadAds(this, AdPlace.ClickPlace, AdPlace.OkPlace, AdPlace.BackPlace)
        lifecycleScope.launch {
            // Waits 200 ms and then checks isUiActive() again, so the guide is not shown if the
            // screen has gone away in the meantime.
            delay(200L)
            if (isUiActive()) {
                if (guideLayout.visibility != View.VISIBLE) {
                    if (!AppPrefs.isGuideShown()) {
                        // The flag is saved before the guide appears, so it is shown at most once
                        // even if this screen is left midway.
                        AppPrefs.mmkv.putBoolean("isShownGuide", true)
                        guideLayout.visibility = View.VISIBLE
                        o.g(o.A, "f_gde_a", 0, null, 6)
                        o.g(o.A, "f_gde_b", 0, null, 6)
                        o.g(o.A, "ety_co_all", 0, { it.putString("space", "1_") }, 2)

                        // The end value is read from cleanSize now, so if the scan has not
                        // finished yet, the animation counts up to a partial or zero size over 3
                        // seconds.
                        val anim = ValueAnimator.ofFloat(0f, cleanSize.toFloat())
                        anim.duration = 3000
                        anim.addUpdateListener(SizeTextUpdateListener(this@HomeUi))
                        anim.addListener(GuideButtonBinder(this@HomeUi))
                        anim.start()
                    }
                }
            }
        }

        // Log once when all-files access has been granted
        val appPrefs = AppPrefs
        // The && order means isExternalStorageManager, an Android 11+ API, is only called after
        // DeviceUtils.isAndroid11OrLater() returns true.
        if (!appPrefs.mmkv.getBoolean("permission_event_logged", false)
            && DeviceUtils.isAndroid11OrLater()
            && Environment.isExternalStorageManager()) {
            appPrefs.mmkv.putBoolean("permission_event_logged", true)
            o.g(o.A, "sav_permission", 0, null, 6)
        }
    }

    override fun onStart() {
        super.onStart()
        val view = homeAirPlaneBgImg
        // Spins the image a full turn around its own centre every 2 seconds, at constant speed and
        // with no end.
        val animation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation.repeatCount = Animation.INFINITE
        animation.duration = 2000L
        animation.interpolator = LinearInterpolator()
        view.startAnimation(animation)
    }

    override fun onStop() {
        super.onStop()
        // The rotation is cleared when the screen is no longer visible, and onStart starts a new
        // one when it returns.
        homeAirPlaneBgImg.clearAnimation()
    }
}
