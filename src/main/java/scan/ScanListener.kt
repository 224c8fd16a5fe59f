package scan

/** Told when ScanManager has run every scanner; it may be called on a background thread. */
interface ScanListener {
    fun endScan()
}
