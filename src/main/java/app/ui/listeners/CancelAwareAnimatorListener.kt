/*
 * An Animator listener that remembers a cancel, because Android calls onAnimationCancel before
 * onAnimationEnd when a run is cancelled.
 */
package app.ui.listeners

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

// Runs onEnd only when the animation ended without being cancelled.
internal class CancelAwareAnimatorListener(private val onEnd: () -> Unit) :
    AnimatorListenerAdapter() {
    /**
     * Stays true once set, so reusing this listener skips onEnd on later runs too.
     */
    private var cancel = false

    override fun onAnimationCancel(animation: Animator) {
        super.onAnimationCancel(animation)
        cancel = true
    }

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        if (!cancel) {
            onEnd()
        }
    }
}
