package app.ui.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * A recommendation card on the result screen; funcKey names the function it opens.
 */
class ResultItem(
    @DrawableRes val imageRes: Int,
    @StringRes val titleRes: Int,
    @StringRes val contentRes: Int,
    @StringRes val actionRes: Int,
    @JvmField val funcKey: String
)
