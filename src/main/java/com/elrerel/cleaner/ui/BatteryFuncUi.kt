/*
 * Shows the battery function screen. It plays a Lottie animation while visible and waits for a
 * random pause. It then asks the base activity to open its result screen, which uses the battery
 * title and result text defined below.
 */
package com.elrerel.cleaner.ui

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import ui.base.BaseFuncActivity
import com.airbnb.lottie.LottieAnimationView
import com.cleaner.space.cleanapp.R
import app.helper.AppHelper
import java.util.Random
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay

class BatteryFuncUi : BaseFuncActivity() {
    override val resultTitle: String get() {
        return getString(R.string.func_battery)
    }

    override val resultContentTitle: String get() {
        return getString(R.string.result_ok_battery)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_battery_func_ui)
        initView()
        findViewById<ImageView>(R.id.titleBackImg).setOnClickListener(this)
        findViewById<TextView>(R.id.titleTv).text = getString(R.string.func_battery)

        AppHelper.getLifecycleCoroutineScope(this).launch {
            // nextInt(25) yields 0..24, so the factor is 21..45 and the wait is 2100..4500 ms; for
            // example, 10 gives 31 * 1000 / 10 = 3100 ms.
            val delayTime = (Random().nextInt(25) + 21) * 1000L / 10
            delay(delayTime)
            openResult {

            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The animation runs only between onStart and onStop and pauses whenever the screen is no
        // longer visible.
        findViewById<LottieAnimationView>(R.id.funcLottie).playAnimation()
    }

    override fun onStop() {
        super.onStop()
        findViewById<LottieAnimationView>(R.id.funcLottie).pauseAnimation()
    }
}
