package app.ad

import item.NativeAdItem

class AdEntryComparator<T> : java.util.Comparator<NativeAdItem> {
    override fun compare(a: NativeAdItem, b: NativeAdItem): Int {
        // Sorts ads by ascending place priority.
        return compareValues(a.adPlace.priority, b.adPlace.priority)
    }
}
