/*
 * Runs a photo-cleaning screen. It first plays a rotating scan animation while DCIM is scanned for
 * camera photos and screenshots. It then shows one card per non-empty group, with the item count,
 * the total size and up to four thumbnails. scanMedia stores its results in mediaGroups, and
 * playScanning reads them under the keys "ScreenShot" and "Photos" only after scanMedia has
 * returned. When both groups are empty, the screen switches to an empty state and asks for storage
 * access; a grant, or a 401 result that passes the check, runs the scan again.
 */
package com.elrerel.cleaner.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.o
import com.bumptech.glide.Glide
import com.cleaner.space.cleanapp.R
import com.google.android.gms.ads.nativead.NativeAdView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import app.ui.listeners.PhotoAllFilesPermissionListener
import app.ui.listeners.PhotoDetailOpenListener
import app.ui.listeners.PhotoDetailStartListener
import app.ui.listeners.PhotoPermissionDismissListener
import ui.base.BaseFuncActivity
import app.ad.AdController
import app.util.FileUtils
import app.ad.NativeAdWrapper
import app.ad.NativeAdItem
import app.ad.AdPlace
import va.MediaScanner
import model.MediaItem
import java.io.File
import java.util.Random

class PhotoFuncUi : BaseFuncActivity() {
    override val resultTitle: String
        get() {
            return resources.getString(R.string.func_photo)
        }
    override val resultContentTitle: String
        get() = ""
    /**
     * Stays null until showNatAd takes a non-null ad. From then on, every later showNatAd call
     * does nothing, even if the ad taken was not a NativeAdWrapper and so was never shown.
     */
    var nativeAd: NativeAdItem? = null
    /**
     * Maps a view id to its looked-up view so findViewCached does not search the hierarchy again
     * for the same id.
     */
    private val viewCache = mutableMapOf<Int, View?>()
    fun findViewCached(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            // Only views that were found are cached, so a lookup that misses, such as one made
            // before setContentView, is tried again on the next call.
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * Returns whether storage access is held. When check is true and access is missing, it also
     * asks for it. Below Android 11 it requests WRITE_EXTERNAL_STORAGE at runtime; from Android 11
     * on it relies on all-files access and shows the in-layout permissionLayout panel instead.
     */
    fun checkStoragePermission(check: Boolean): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            if (ContextCompat.checkSelfPermission(
                    this@PhotoFuncUi,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // A grant from this request reaches permissionLauncher's callback, which restarts
                // the scan.
                if (check) permissionLauncher.launch(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    null
                )
                return false
            } else return true
        } else {
            if (!Environment.isExternalStorageManager()) {
                // The buttons are bound only when the panel goes from hidden to visible, so
                // repeated calls while the panel is already showing neither rebind them nor change
                // anything.
                if (check && findViewCached(R.id.permissionLayout)!!.visibility != View.VISIBLE) {
                    findViewCached(R.id.permissionLayout)!!.visibility = View.VISIBLE
                    (findViewCached(R.id.permissionLayout)!!.findViewById<Button>(R.id.permissionCancelBtn)).setOnClickListener(
                        PhotoPermissionDismissListener(this)
                    )
                    (findViewCached(R.id.permissionLayout)!!.findViewById<Button>(R.id.permissionOkBtn)).setOnClickListener(
                        PhotoAllFilesPermissionListener(this)
                    )
                }
                return false
            } else {
                return true
            }
        }
    }

    /**
     * Switches the screen into its scanning state, with the photoBg4 image spinning about its
     * centre once per 1000 ms and repeating indefinitely. It then scans in a coroutine tied to the
     * activity lifecycle and fills in the result cards once the scan has finished.
     */
    fun playScanning() {
        findViewCached(R.id.photoFuncTitle)!!.visibility = View.GONE
        (findViewCached(R.id.photoScanGroup) as Group).visibility = View.VISIBLE
        (findViewCached(R.id.funcDescTv) as TextView).visibility = View.VISIBLE
        (findViewCached(R.id.funcDescTv) as TextView).text = resources.getString(R.string.photo_hint)
        (findViewCached(R.id.photoResultGroup) as ConstraintLayout).visibility = View.GONE
        (findViewCached(R.id.noPhotoImg) as ImageView).visibility = View.GONE
        (findViewCached(R.id.photoBg4) as ImageView).startAnimation(
            RotateAnimation(
                0f,
                360f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            ).apply {
                duration = 1000
                interpolator = LinearInterpolator()
                repeatCount = Animation.INFINITE
            })
        lifecycleScope.launch {
            // Suspends until both the folder walk and scanMedia's minimum delay are done, so the
            // views below are only touched after mediaGroups has been filled.
            scanMedia()
            o.g("fi_de_e")
            (findViewCached(R.id.photoScanGroup) as Group).visibility = View.GONE
            (findViewCached(R.id.funcDescTv) as TextView).visibility = View.GONE
            (findViewCached(R.id.photoResultGroup) as ConstraintLayout).visibility = View.VISIBLE

            findViewCached(R.id.photoFuncTitle)!!.visibility = View.VISIBLE
            // Called only after photoResultGroup has been made visible, because showNatAd returns
            // at once while that group is hidden.
            showNatAd()
            val screenShots = mediaGroups["ScreenShot"] ?: arrayListOf()
            // Total bytes across the group; for example, three items of 1000, 2000 and 500 bytes
            // give 3500, which is passed to formatSize.
            var size = 0L
            screenShots.forEach {
                size += it.size
            }
            if (screenShots.isEmpty()) {
                findViewCached(R.id.screenShotLayout)!!.visibility = View.GONE
            } else {
                findViewCached(R.id.screenShotLayout)!!.visibility = View.VISIBLE
                (findViewCached(R.id.screenShotLayout)!!.findViewById<TextView>(R.id.photoTypeTv)).text = resources.getString(R.string.photo_screen_shots)
                (findViewCached(R.id.screenShotLayout)!!.findViewById<TextView>(R.id.photoNumTv)).text = screenShots.size.toString()
                // formatSize returns a pair, and its two parts are joined with a space to form the
                // size label.
                FileUtils.formatSize(size).apply { (findViewCached(R.id.screenShotLayout)!!.findViewById<TextView>(R.id.photoSizeTv)).text = "$first $second" }
                findViewCached(R.id.screenShotLayout)!!.setOnClickListener(
                    PhotoDetailStartListener(
                        screenShots, this@PhotoFuncUi
                    )
                )

                // Only indexes 0 to 3 map to an image slot. With ten screenshots, four thumbnails
                // load and the remaining six items are passed over.
                screenShots.forEachIndexed { index, mediaItem ->
                    val viewId = when (index) {
                        0 -> R.id.photo1Img
                        1 -> R.id.photo2Img
                        2 -> R.id.photo3Img
                        3 -> R.id.photo4Img
                        else -> null
                    }
                    if (viewId != null) {
                        // Any exception from loading a thumbnail is swallowed, so that slot keeps
                        // whatever image it already had and the other items still load.
                        try {
                            Glide.with(this@PhotoFuncUi).load(File(mediaItem.path))
                                .into(findViewCached(R.id.screenShotLayout)!!.findViewById<ImageView>(viewId))
                        } catch (e: Exception) {
                        }
                    }
                }
            }
            val photos = mediaGroups["Photos"] ?: arrayListOf()
            // The total is reset here so the camera size does not include the screenshot bytes
            // already counted.
            size = 0L
            photos.forEach {
                size += it.size
            }
            if (photos.isEmpty()) {
                findViewCached(R.id.cameraLayout)!!.visibility = View.GONE
            } else {
                findViewCached(R.id.cameraLayout)!!.visibility = View.VISIBLE
                (findViewCached(R.id.cameraLayout)!!.findViewById<TextView>(R.id.photoTypeTv)).text = resources.getString(R.string.photo_camera)
                (findViewCached(R.id.cameraLayout)!!.findViewById<TextView>(R.id.photoNumTv)).text = photos.size.toString()
                FileUtils.formatSize(size).apply { (findViewCached(R.id.cameraLayout)!!.findViewById<TextView>(R.id.photoSizeTv)).text = "$first $second" }
                findViewCached(R.id.cameraLayout)!!.setOnClickListener(
                    PhotoDetailOpenListener(
                        photos, this@PhotoFuncUi
                    )
                )

                photos.forEachIndexed { index, mediaItem ->
                    val viewId = when (index) {
                        0 -> R.id.photo1Img
                        1 -> R.id.photo2Img
                        2 -> R.id.photo3Img
                        3 -> R.id.photo4Img
                        else -> null
                    }
                    if (viewId != null) {
                        try {
                            Glide.with(this@PhotoFuncUi).load(File(mediaItem.path))
                                .into(findViewCached(R.id.cameraLayout)!!.findViewById<ImageView>(viewId))
                        } catch (e: Exception) {
                        }
                    }
                }

            }
            // A card is GONE only when its group was empty, so this branch runs only when the scan
            // found nothing in either folder.
            if (findViewCached(R.id.screenShotLayout)!!.visibility == View.GONE && findViewCached(R.id.cameraLayout)!!.visibility == View.GONE) {
                (findViewCached(R.id.noPhotoImg) as ImageView).visibility = View.VISIBLE
                (findViewCached(R.id.funcDescTv) as TextView).visibility = View.VISIBLE
                (findViewCached(R.id.funcDescTv) as TextView).text = resources.getString(R.string.no_photo)
                (findViewCached(R.id.photoResultGroup) as ConstraintLayout).visibility = View.GONE
                // With check set to true, this prompts for storage access if it is missing,
                // because an empty result may come from lacking access to DCIM.
                checkStoragePermission(true)
            }
            (findViewCached(R.id.photoBg4) as ImageView).clearAnimation()
        }
    }

    // Collects camera photos and screenshots from DCIM; the scope also waits for a 4-6 second delay
    // so the scanning animation stays visible.
    private suspend fun scanMedia() = coroutineScope {
        // nextInt(3) yields 0, 1 or 2; a 2, for example, gives a 6000 ms delay. Because
        // coroutineScope waits for its children, scanMedia cannot return before this delay ends.
        launch { delay((4 + Random().nextInt(3)) * 1000L) }
        // Both lists are built inside the block and resume is called before it returns, so the
        // result is always complete. The folders are walked on an IO thread, off the main thread.
        val result = withContext(Dispatchers.IO) {
            suspendCancellableCoroutine { continuation ->
                val file = File(FileUtils.getStoragePath(this@PhotoFuncUi), "/DCIM")
                val scanner = MediaScanner(file)
                val camera = scanner.getMediaList("camera") as ArrayList<MediaItem>
                val screenshots = scanner.getMediaList("screenshots") as ArrayList<MediaItem>
                val result: MutableMap<String, ArrayList<MediaItem>> = mutableMapOf()
                result.put("ScreenShot", screenshots)
                result.put("Photos", camera)
                continuation.resume(result)
            }
        }
        // putAll replaces the two keys on each scan, so a rescan overwrites the old lists rather
        // than appending to them.
        mediaGroups.putAll(result)
    }


    /**
     * Places at most one native ad into photoAdLayout. It returns early while an ad is already
     * held or while the result group is hidden, such as during scanning.
     */
    fun showNatAd() {
        if (nativeAd == null) {
            if (!(findViewCached(R.id.photoResultGroup) as ConstraintLayout).isVisible) return
            lifecycleScope.launch {
                delay(200)
                o.g("any_scenes")
                if (canShowAd()) {
                    // The ad taken is stored even when it is not a NativeAdWrapper, and storing
                    // any non-null value blocks every later attempt.
                    nativeAd = AdController.takeAd(AdPlace.OkNatPlace, this@PhotoFuncUi)
                    // Only a NativeAdWrapper is bound and shown; any other item is stored without
                    // being displayed.
                    if (nativeAd is NativeAdWrapper) {
                        nativeAd?.let {
                            o.g("any_scenes_show") {
                                putString(
                                    "space",
                                    it.place.configKey
                                )
                            }
                            // removeAllViews runs before addView, so the ad layout holds only the
                            // newly inflated ad view.
                            val adView = LayoutInflater.from(this@PhotoFuncUi)
                                .inflate(R.layout.result_admob_nat_ad, null) as NativeAdView
                            (nativeAd as NativeAdWrapper).bindView(adView)
                            (findViewCached(R.id.photoAdLayout) as LinearLayout).removeAllViews()
                            (findViewCached(R.id.photoAdLayout) as LinearLayout).addView(
                                adView,
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT
                            )
                        }
                    }
                    // Runs after each take, whether or not an ad was shown.
                    AdController.loadAd(AdPlace.OkNatPlace, this@PhotoFuncUi)
                }
            }
        }
    }

    /**
     * Holds the scan results filled by scanMedia and read by playScanning; it is empty until the
     * first scan completes.
     */
    val mediaGroups = mutableMapOf<String, ArrayList<MediaItem>>()
    /**
     * Registered as a property initializer so registration happens while the activity is being
     * constructed, which registerForActivityResult requires. A denial does nothing.
     */
    val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { result ->
            if (result) {
                playScanning()
            }
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // On a 300 result with RESULT_OK, the screen closes.
            300 -> {
                if (resultCode == Activity.RESULT_OK) {
                    finish()
                }
            }

            401 -> {
                // On a 401 result, access is checked again without prompting, and the scan
                // restarts only if access is now held.
                if (checkStoragePermission(false)) {
                    playScanning()
                }
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView and the view lookups below, because
        // findViewCached relies on findViewById.
        setContentView(R.layout.activity_photo_ui)
        initView()
        (findViewCached(R.id.titleBackImg) as ImageView).setOnClickListener(this)
        (findViewCached(R.id.titleTv) as TextView).text = resources.getString(R.string.func_photo)
        // The scan starts right away whether or not access is held; a missing permission is only
        // requested later, when both groups come back empty.
        playScanning()
    }

    override fun onResume() {
        super.onResume()
        // Retries the ad when the activity returns to the foreground; during scanning this returns
        // at once because the result group is hidden.
        showNatAd()
    }
}
