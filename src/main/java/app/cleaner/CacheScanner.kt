package app.cleaner

import model.CleanGroup

/**
 * scanCache refills the scanner's groups; clearCache deletes their selected children.
 */
interface CacheScanner {
    suspend fun scanCache(): Boolean
    fun clearCache()
    fun getCategory(): CleanGroup

    /** Every group the scanner fills; FileTypeCacheScanner has three. */
    fun getCategories(): List<CleanGroup> = listOf(getCategory())

}
