/*
 * Runs the junk clean screen. It either scans first through ScanManager, handing results to
 * ScanResultListener, or goes straight to cleaning with a size passed in the intent. Cleaning
 * clears every scanner's cache, animates the shown size from totalSize down to zero, and opens the
 * result screen when the animation ends. The animator is kept in cleanAnimator so that onDestroy
 * can drop its listeners and cancel it.
 */
package com.elrerel.cleaner.ui

import app.ui.adapter.CleanExpandableAdapter
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import ui.base.BaseFuncActivity
import com.cleaner.space.cleanapp.R
import java.util.Random
import listeners.CleanProgressListener
import listeners.ScanResultListener
import model.CleanGroup
import prefs.AppPrefs
import scan.ScanManager

class CleanFuncUi : BaseFuncActivity() {
    var cleanAdapter: CleanExpandableAdapter? = null
    var cleanAnimator: ValueAnimator? = null
    /**
     * This is the start value of the clean count-down; it is read when startClean builds the
     * animator, so it must be set before that call.
     */
    var totalSize = 0L
    var cleanedSize = 0L
    var startTime = 0L
    override val resultTitle: String get() {
        return getString(R.string.func_clean)
    }

    override val resultContentTitle: String get() {
        return getString(R.string.result_ok_clean)
    }

    fun startClean() {
        val time = System.currentTimeMillis()
        // The start time is stored in MMKV under lastCleanTime each time a clean begins.
        AppPrefs.mmkv.encode("lastCleanTime", time)
        // Only the cleaning group stays visible; the scanning and scan result groups are hidden.
        findViewById<ConstraintLayout>(R.id.cleanScanGroup).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.scanResultGroup).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.scanningGroup).visibility = View.GONE
        ScanManager.scanners.forEach {
            it.clearCache()
        }
        val animator: ValueAnimator =
            ValueAnimator.ofFloat(totalSize.toFloat(), 0f)
        // nextInt(25) yields 0..24; adding 21 and multiplying by 100 gives 2100..4500 ms.
        animator.duration = (Random().nextInt(25) + 21) * 100L
        animator.addUpdateListener(CleanProgressListener(this))
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                openResult {

                }
            }
        })
        cleanAnimator = animator
        animator.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A screen left during the count-down stops it and opens no result screen.
        cleanAnimator?.removeAllListeners()
        cleanAnimator?.cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_clean_func_ui)
        initView()
        findViewById<ImageView>(R.id.titleBackImg).setOnClickListener(this)
        findViewById<TextView>(R.id.titleTv).text = getString(R.string.func_clean)
        // withoutScan skips scanning; if randomSize is missing, totalSize stays 0 and the
        // animation runs from 0 to 0.
        if (intent.getBooleanExtra("withoutScan", false)) {
            totalSize = intent.getLongExtra("randomSize", 0L)
            startClean()
        } else {
            findViewById<ConstraintLayout>(R.id.scanningGroup).visibility = View.VISIBLE
            ScanManager.startScan(ScanResultListener(this))
        }
        // The button is wired in both paths; each press calls startClean, which builds a new
        // animator and stores it in cleanAnimator.
        findViewById<Button>(R.id.cleanSelectBtn).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cleanSelectBtn -> {
                startClean()
            }

            else -> super.onClick(v)
        }
    }

    companion object {
        const val CLEAN_STATE = 0
    }

    val cleanItems = ArrayList<CleanGroup>()
}
