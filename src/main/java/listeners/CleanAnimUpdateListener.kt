package listeners

/** PhotoFuncDetailUi's name for CleanProgressListener. */
typealias CleanAnimUpdateListener = CleanProgressListener
