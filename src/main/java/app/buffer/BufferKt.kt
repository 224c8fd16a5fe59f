@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.buffer

import okio.Buffer
import okio.Options
import okio.Segment

@JvmField
val HEX_DIGITS: ByteArray =
    "0123456789abcdef".toByteArray(Charsets.UTF_8)

/**
 * newline is the index of the '\n'. For "ab\r\n" it is 3, so "ab" is returned and all four bytes
 * are consumed. The newline > 0 test keeps a leading '\n' from reading index -1.
 */
internal fun Buffer.readUtf8Line(newline: Long): String {
    return if (newline > 0 && this[newline - 1L] == '\r'.code.toByte()) {
        // Read everything until '\r\n', then skip the '\r\n'.
        val result = this.readUtf8(newline - 1L)
        this.skip(2L)
        result
    } else {
        // Read everything until '\n', then skip the '\n'.
        val result = this.readUtf8(newline)
        this.skip(1L) // '\n'
        result
    }
}

/**
 * Walks the trie of [options] over the buffered bytes and returns the index of the matched option,
 * the last prefix match when the bytes diverge, or -2 / -1 when the data runs out.
 */
internal fun Buffer.select(options: Options, selectTruncated: Boolean): Int {
    val head = this.head
    // With no buffered bytes, -2 reports truncation when selectTruncated is set; otherwise -1
    // means no match.
    if (head == null) {
        return if (selectTruncated) -2 else -1
    }
    var data = head.data
    var pos = head.pos
    var limit = head.limit
    val trie = options.trie
    var current: Segment? = head
    var trieIndex = 0
    var result = -1
    navigateTrie@ while (true) {
        var triePos = trieIndex
        // Each node starts with its kind (negative for scan, otherwise the choice count), then the
        // option index ending here, or -1.
        val scanOrSelect = trie[triePos++]
        val possibleResult = trie[triePos++]
        if (possibleResult != -1) {
            result = possibleResult
        }
        if (current == null) break
        var nextStep: Int
        if (scanOrSelect < 0) {
            // Scan: every following trie entry must match the next byte in order.
            val trieLimit = -scanOrSelect + triePos
            while (true) {
                val byte = data[pos++].toInt() and 0xff
                if (byte != trie[triePos++]) return result
                val scanComplete = triePos == trieLimit
                // Move on to the next segment once this one is consumed.
                if (pos == limit) {
                    // Segments form a ring, so arriving back at head means every buffered byte has
                    // been read.
                    current = current!!.next!!
                    pos = current.pos
                    data = current.data
                    limit = current.limit
                    if (current === head) {
                        // Running out in the middle of a scan leaves the loop and is reported as
                        // truncation below.
                        if (!scanComplete) break@navigateTrie
                        // The next pass still records the option ending at the reached node before
                        // it stops.
                        current = null
                    }
                }
                if (scanComplete) {
                    nextStep = trie[triePos]
                    break
                }
            }
        } else {
            // Select: the next byte must equal one of the scanOrSelect choices.
            val byte = data[pos++].toInt() and 0xff
            val selectLimit = triePos + scanOrSelect
            while (true) {
                if (triePos == selectLimit) return result
                if (byte == trie[triePos]) {
                    // A select node stores its choice bytes, then the same number of steps in
                    // matching order.
                    nextStep = trie[triePos + scanOrSelect]
                    if (pos == limit) {
                        current = current!!.next!!
                        pos = current.pos
                        data = current.data
                        limit = current.limit
                        if (current === head) {
                            current = null
                        }
                    }
                    break
                }
                triePos++
            }
        }
        // A non-negative step is a final match; a negative one points to the next trie node.
        if (nextStep >= 0) return nextStep
        trieIndex = -nextStep
    }

    // Data ended before a final step: -2 when truncated matches are wanted, else the last prefix
    // match seen.
    return if (selectTruncated) -2 else result
}
