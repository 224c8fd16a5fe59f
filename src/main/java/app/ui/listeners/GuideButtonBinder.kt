/*
 * When the watched animation ends, binds the skip text to HomeGuideDismissListener and the guide
 * clean button to HomeGuideListener.
 */
package app.ui.listeners

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.Button
import android.widget.TextView
import com.cleaner.space.cleanapp.R
import com.elrerel.cleaner.ui.HomeUi
import app.ui.model.ClickedFlag

class GuideButtonBinder(private val homeUi: HomeUi) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        (homeUi.findCachedViewById(R.id.skipTv) as TextView).setOnClickListener(HomeGuideDismissListener(homeUi))
        // A new flag is made on each animation end and is shared only with that clean button
        // listener.
        val clicked = ClickedFlag()
        // guide clean button
        (homeUi.findCachedViewById(R.id.guideCleanBtn) as Button).setOnClickListener(HomeGuideListener(homeUi, clicked))
    }
}
