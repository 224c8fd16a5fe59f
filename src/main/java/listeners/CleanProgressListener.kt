package listeners

import app.ui.listeners.SizeTextUpdateListener

/** CleanFuncUi's name for SizeTextUpdateListener: writes the size its clean animator counts down. */
typealias CleanProgressListener = SizeTextUpdateListener
