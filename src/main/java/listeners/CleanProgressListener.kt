package listeners

import android.animation.ValueAnimator
import android.widget.TextView
import app.util.FileUtils
import com.cleaner.space.cleanapp.R
import com.elrerel.cleaner.ui.CleanFuncUi

/** Writes the size counted down by CleanFuncUi's clean animator into the cleaning view. */
class CleanProgressListener(private val cleanUi: CleanFuncUi) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val size = FileUtils.formatSize((animation.animatedValue as Float).toLong())
        cleanUi.findViewById<TextView>(R.id.cleanSizeTv).text = size.first
        cleanUi.findViewById<TextView>(R.id.cleanUnitTv).text = size.second
    }
}
