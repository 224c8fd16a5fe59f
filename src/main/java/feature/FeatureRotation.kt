package feature

/**
 * Which feature the next unlock message shows: 0 booster, 1 clean, 2 cpu, anything else battery.
 * UnlockMessageReceiver advances it after each shown message. It lives for the process only.
 */
object FeatureRotation {
    @JvmStatic
    var index = 0
}
