package sdk

import android.content.Context
import android.content.pm.PackageManager
import com.elrerel.cleaner.ui.app.MyApp

/**
 * Settings of the app's SDK layer: the application context, the app id from the manifest's
 * "com.facebook.sdk.ApplicationId" meta-data, the Graph API version and the event-usage limit.
 */
object SdkSettings {
    const val APPLICATION_ID_PROPERTY = "com.facebook.sdk.ApplicationId"

    @JvmStatic
    fun getApplicationContext(): Context = MyApp.getAppContext()

    @JvmStatic
    fun getApplicationId(): String? {
        val context = getApplicationContext()
        return try {
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                .metaData?.get(APPLICATION_ID_PROPERTY)?.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }

    @JvmStatic
    fun getApiVersion(): String = "v16.0"

    @JvmStatic
    fun getLimitEventAndDataUsage(context: Context): Boolean =
        context.getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE)
            .getBoolean("limitEventUsage", false)
}
