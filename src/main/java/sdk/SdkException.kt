package sdk

/**
 * An error reported by the SDK layer (e.g. a dialog that completed with an error).
 */
open class SdkException(message: String?) : RuntimeException(message)
