package app.env

import android.content.Context
import com.elrerel.cleaner.ui.app.MyApp
import sdk.SdkSettings

/** Environment of the merged Facebook SDK code. */
object AppEnv {
    @JvmStatic
    fun context(): Context = MyApp.getAppContext()

    /** The Facebook application id (SdkSettings reads it from the manifest meta-data). */
    @JvmStatic
    fun applicationId(): String? = SdkSettings.getApplicationId()
}
