package app.ad

import kotlinx.coroutines.Job

/**
 * The places an ad is shown in. configKey is the place's key in the ad config and the "space" value
 * of its events. A premiumOnly place gets ads only once the referrer check has passed.
 */
enum class AdPlace(val configKey: String, val premiumOnly: Boolean = false) {
    SplashPlace("splash_place"),
    OpenPlace("open_place"),
    OkPlace("ok_place"),
    OkNatPlace("ok_nat_place"),
    GuidePlace("guide_place"),
    ClickPlace("click_place"),
    BackPlace("back_place");

    // The load running for this place, if any.
    @Volatile
    var loadJob: Job? = null
}
