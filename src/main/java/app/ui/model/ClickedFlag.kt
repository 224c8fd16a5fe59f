package app.ui.model

/**
 * A one-shot guard shared by the guide's clean button and its animation start.
 */
class ClickedFlag {
    var value = false
}
