package app.dialog

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import sdk.SdkException

/**
 * Hosts a web dialog. A result ends the hosting activity: RESULT_OK with the values as extras, or
 * RESULT_CANCELED when an error came back.
 */
open class ResultFragment : DialogFragment() {
    open fun handleResult(values: Bundle?, error: SdkException?) {
        val activity = activity ?: return
        val intent = Intent()
        if (values != null) intent.putExtras(values)
        activity.setResult(if (error == null) Activity.RESULT_OK else Activity.RESULT_CANCELED, intent)
        activity.finish()
    }
}
