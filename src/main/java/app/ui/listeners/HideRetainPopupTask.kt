package app.ui.listeners

import android.view.View
import com.cleaner.space.cleanapp.R
import com.elrerel.cleaner.ui.HomeUi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation

/**
 * Run after the retention popup opened a function: hides the popup once that screen is on top, so
 * Back works again on return. The continuation argument is unused (Java passes null).
 */
class HideRetainPopupTask(private val home: HomeUi, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(200)
        home.findViewById<View>(R.id.backLayout).visibility = View.GONE
    }
}
