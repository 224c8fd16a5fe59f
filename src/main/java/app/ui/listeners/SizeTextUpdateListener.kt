/*
 * On each animation frame, formats the current value with FileUtils.formatSize and shows the pair
 * in sizeTv (first) and sizeUnitTv (second).
 */
package app.ui.listeners

import android.animation.ValueAnimator
import android.widget.TextView
import com.cleaner.space.cleanapp.R
import ui.base.BaseActivity
import app.util.FileUtils

class SizeTextUpdateListener(private val homeUi: BaseActivity) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The cast needs a float animator, and toLong drops the fraction, so 1023.9 is formatted
        // as 1023.
        val size = FileUtils.formatSize((animation.animatedValue as Float).toLong())
        (homeUi.findCachedViewById(R.id.sizeTv) as TextView).text = size.first
        (homeUi.findCachedViewById(R.id.sizeUnitTv) as TextView).text = size.second
    }
}
