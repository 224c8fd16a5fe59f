/*
 * Callback that hands each dialog result, bundle and error alike, unchanged to the owning
 * ResultFragment's handleResult.
 */
package app.dialog

import android.os.Bundle
import sdk.SdkException

class FragmentResultForwarder(
    @JvmField val owner: ResultFragment,
) : WebDialog.ResultCallback {
    override fun onResult(bundle: Bundle?, request: SdkException?) {
        owner.handleResult(bundle, request)
    }
}
