package listeners

import android.animation.ValueAnimator
import android.widget.TextView
import app.util.FileUtils
import com.cleaner.space.cleanapp.R
import com.elrerel.cleaner.ui.PhotoFuncDetailUi

/** Writes the size counted down by PhotoFuncDetailUi's clean animator into the cleaning view. */
class CleanAnimUpdateListener(private val photoDetailUi: PhotoFuncDetailUi) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val size = FileUtils.formatSize((animation.animatedValue as Float).toLong())
        photoDetailUi.findViewById<TextView>(R.id.cleanSizeTv).text = size.first
        photoDetailUi.findViewById<TextView>(R.id.cleanUnitTv).text = size.second
    }
}
