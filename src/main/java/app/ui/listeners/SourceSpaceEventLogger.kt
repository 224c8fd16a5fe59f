package app.ui.listeners

import android.os.Bundle
import app.ad.NativeAdItem

/**
 * Sets "space" to the place label of the ad about to be shown.
 */
class SourceSpaceEventLogger(private val ad: NativeAdItem) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putString("space", ad.place.configKey)
    }
}
