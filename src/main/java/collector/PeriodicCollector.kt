package collector

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Firebase Remote Config, which holds "space_ad_config" and "ad_ltv_config". fetchAndActivate() fetches and
 * activates the latest values.
 */
object PeriodicCollector {
    @JvmField
    val configLazy: Lazy<FirebaseRemoteConfig> = lazy { FirebaseRemoteConfig.getInstance() }

    val remoteConfig: FirebaseRemoteConfig by configLazy

    fun fetchAndActivate() {
        remoteConfig.fetchAndActivate()
    }
}
