package scan

import app.cleaner.AppCacheScanner
import app.cleaner.CacheScanner
import app.cleaner.FileTypeCacheScanner
import app.cleaner.ProcessCleaner
import app.cleaner.ResidualCleaner
import app.util.CoroutineScopes
import kotlinx.coroutines.launch
import model.CleanGroup

/**
 * The one junk scanner (HomeUi imports it as JunkScanner). HomeUi's scan and CleanFuncUi's clean
 * share these scanners, so a clean without a new scan clears what the last scan found.
 */
object ScanManager {
    val scanners: List<CacheScanner> =
        listOf(AppCacheScanner(), FileTypeCacheScanner(), ProcessCleaner(), ResidualCleaner())

    /** Runs every scanner on the IO scope, one after another, then calls endScan there. */
    fun startScan(listener: ScanListener) {
        CoroutineScopes.ioScope.launch {
            scanners.forEach { it.scanCache() }
            listener.endScan()
        }
    }

    fun getJunkGroups(): List<CleanGroup> = scanners.flatMap { it.getCategories() }
}
