/*
 * Plays the home guide only once per ClickedFlag. Each invoke calls o.g with "f_gde_c". While the
 * flag is still false, it sets the flag, counts the size text down, and plays the guideLottie
 * animation, whose end is handled by GuideScanEndListener.
 */
package app.ui.listeners

import android.animation.ValueAnimator
import androidx.lifecycle.o
import com.airbnb.lottie.LottieAnimationView
import com.cleaner.space.cleanapp.R
import com.elrerel.cleaner.ui.HomeUi
import app.ui.model.ClickedFlag

class GuideAnimStarter(private val shownFlag: ClickedFlag, private val homeUi: HomeUi) :
    () -> Unit {
    override fun invoke() {
        o.g(o.A, "f_gde_c", 0, null, 6)
        // Later calls find the flag true and only make the o.g call.
        if (!shownFlag.value) {
            shownFlag.value = true
            // Counts the shown size down from homeUi.cleanSize to 0 over 2000 ms.
            val sizeAnimator = ValueAnimator.ofFloat(homeUi.cleanSize.toFloat(), 0.0f)
            sizeAnimator.duration = 2000L
            sizeAnimator.addUpdateListener(SizeTextUpdateListener(homeUi))
            sizeAnimator.start()
            val lottieView = homeUi.findCachedViewById(R.id.guideLottie) as LottieAnimationView
            lottieView.addAnimatorListener(GuideScanEndListener(homeUi))
            lottieView.playAnimation()
        }
    }
}
