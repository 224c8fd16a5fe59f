package model

/**
 * An entry that promotes one feature; its feature's spaceValue is the "space" of the entry's
 * events (see app.ui.listeners.SpaceEventLogger).
 */
class FeatureItem(val feature: Feature) {
    class Feature(val spaceValue: String)
}
