/*
 * Ends the fragment's host activity with RESULT_OK and an intent carrying the result bundle, or an
 * empty bundle when it is null. The error argument is ignored, and nothing happens when the
 * fragment has no activity.
 */
package app.dialog

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import sdk.SdkException

class ResultActivityFinisher(
    @JvmField val owner: ResultFragment,
) : WebDialog.ResultCallback {
    override fun onResult(bundle: Bundle?, request: SdkException?) {
        val activity = owner.activity
        if (activity != null) {
            val intent = Intent()
            intent.putExtras(bundle ?: Bundle())
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        }
    }
}
