package app.ui.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One card of HomeUi's exit-retention popup. `used` is set once the user has entered that function,
 * so the popup prefers functions not used yet.
 */
class ListItem(
    @JvmField val funcName: String,
    @StringRes val contentRes: Int,
    @StringRes val btnRes: Int,
    @DrawableRes val bgRes: Int
) {
    var used = false
}
