package events

/** Something that tells its [Listener]s about an event. */
interface EventSource {
    interface Listener {
        fun onEvent()
    }
}
