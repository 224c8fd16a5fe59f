package listeners

import android.animation.ValueAnimator
import android.app.Activity
import android.widget.TextView
import app.util.FileUtils
import com.cleaner.space.cleanapp.R

/** Writes the size counted down by CleanFuncUi's or PhotoFuncDetailUi's clean animator. */
class CleanProgressListener(private val cleanUi: Activity) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val size = FileUtils.formatSize((animation.animatedValue as Float).toLong())
        cleanUi.findViewById<TextView>(R.id.cleanSizeTv).text = size.first
        cleanUi.findViewById<TextView>(R.id.cleanUnitTv).text = size.second
    }
}
