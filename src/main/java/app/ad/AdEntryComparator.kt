package app.ad

class AdEntryComparator<T> : java.util.Comparator<NativeAdItem> {
    override fun compare(a: NativeAdItem, b: NativeAdItem): Int {
        // Sorts ads by ascending grade of their config id.
        return compareValues(a.spec.grade, b.spec.grade)
    }
}
