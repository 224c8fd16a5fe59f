package app.lifecycle

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Receives the Firebase Messaging token that MyApp asks for. Where the token goes is not in the
 * source, so it is only kept for the process.
 */
object TokenCompleteListener : OnCompleteListener<String> {
    @Volatile
    var token: String? = null
        private set

    override fun onComplete(task: Task<String>) {
        if (task.isSuccessful) {
            token = task.result
        }
    }
}
