/*
 * When invoked, puts the item's feature.spaceValue into the bundle under "space".
 */
package app.ui.listeners

import android.os.Bundle
import model.FeatureItem

class SpaceEventLogger(private val item: FeatureItem) : (Bundle) -> Unit {
    override fun invoke(logEvent: Bundle) {
        logEvent.putString("space", item.feature.spaceValue)
    }
}
