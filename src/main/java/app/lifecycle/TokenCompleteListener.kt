package app.lifecycle

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Receives the Firebase Messaging token that MyApp asks for. Where the token goes is not in the
 * source, so nothing is done with it.
 */
object TokenCompleteListener : OnCompleteListener<String> {
    override fun onComplete(task: Task<String>) {
    }
}
