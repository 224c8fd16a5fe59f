package app.task

/**
 * The callback of one ad: shown (its impression), dismissed, or failed to show.
 */
abstract class AdShowCallback {
    open fun onAdShown() {}

    open fun onAdDismissed() {}

    open fun onAdFailed() {}
}
