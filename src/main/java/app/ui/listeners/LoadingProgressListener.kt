/*
 * Copies a ValueAnimator's current value onto the LoadingUi's loadingPro ProgressBar on each frame
 * update, looking the view up every time.
 */
package app.ui.listeners

import android.animation.ValueAnimator
import android.widget.ProgressBar
import com.cleaner.space.cleanapp.R
import com.elrerel.cleaner.ui.LoadingUi

internal class LoadingProgressListener(private val ui: LoadingUi) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val loadingPro = ui.findViewById<ProgressBar>(R.id.loadingPro)
        // The animator must produce Int values; a float animator would make this cast throw
        // ClassCastException.
        loadingPro.progress = animation.animatedValue as Int
    }
}
