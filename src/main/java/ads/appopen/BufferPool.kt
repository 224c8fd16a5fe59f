package ads.appopen

/**
 * A pool of reusable buffers, [size] at most.
 */
class BufferPool(@JvmField val size: Int) {
    private val buffers = ArrayDeque<ByteArray>()

    @Synchronized
    fun take(): ByteArray = buffers.removeLastOrNull() ?: ByteArray(8192)

    @Synchronized
    fun recycle(buffer: ByteArray) {
        if (buffers.size < size) buffers.addLast(buffer)
    }
}
