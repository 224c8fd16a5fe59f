package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import sdk.SdkException

/**
 * A web dialog; closing it cancels it. Its result goes to a [ResultCallback].
 */
open class WebDialog(context: Context) : Dialog(context) {
    fun interface ResultCallback {
        fun onResult(bundle: Bundle?, request: SdkException?)
    }
}
