/*
 * Handles the end of the guide animation. It calls o.g with "f_gde_d" and then starts two
 * coroutines in the home activity's lifecycleScope. After 200 ms one opens ResultUi with extras
 * marking a guide clean, and after 400 ms the other hides guideLayout.
 */
package app.ui.listeners

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.o
import com.cleaner.space.cleanapp.R
import com.elrerel.cleaner.ui.HomeUi
import com.elrerel.cleaner.ui.ResultUi
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GuideScanEndListener(private val homeUi: HomeUi) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        o.g(o.A, "f_gde_d", 0, null, 6)
        // Both coroutines are cancelled if the activity is destroyed before their delays finish.
        homeUi.lifecycleScope.launch {
            delay(400L)
            homeUi.findViewById<View>(R.id.guideLayout).visibility = View.GONE
        }
        homeUi.lifecycleScope.launch {
            delay(200L)
            // Navigation is skipped if the screen stopped being resumed during the delay, but the
            // layout is still hidden.
            if (homeUi.isResumed()) {
                val intent = Intent(homeUi, ResultUi::class.java)
                intent.putExtra("resultTitle", homeUi.resources.getString(R.string.clean))
                intent.putExtra("fromFunc", "func_guide")
                intent.putExtra("from", "guide")
                intent.putExtra("resultContentTitle", homeUi.resources.getString(R.string.result_ok_clean))
                homeUi.startActivity(intent)
            }
        }
    }
}
