package concurrent

/**
 * An operation that other threads can help complete: [decide] returns its outcome.
 */
abstract class Descriptor {
    abstract fun decide(input: Any?): Any?
}
