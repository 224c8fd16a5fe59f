package ads.appopen

/** Hands an event to a listener. */
interface ListenerInvoker {
    fun dispatch(listener: Any?)
}
