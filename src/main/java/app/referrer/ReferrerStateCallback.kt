/*
 * Turns InstallReferrerClient setup events into one callback that receives either the referrer
 * details or null. Details are passed only for an OK response whose getInstallReferrer call
 * succeeds. Any other response code, an exception while reading, or a service disconnect passes
 * null instead.
 */
package app.referrer

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails

class ReferrerStateCallback(private val callback: (ReferrerDetails?) -> Unit, private val client: InstallReferrerClient) : InstallReferrerStateListener{
    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        when (responseCode) {
            InstallReferrerClient.InstallReferrerResponse.OK -> {
                try {
                    callback(client.getInstallReferrer())
                }catch (e: Exception){
                    e.printStackTrace()
                    callback(null)
                }
            }
            else -> {
                callback(null)
            }
        }
    }

    override fun onInstallReferrerServiceDisconnected() {
        callback(null)
    }

}
