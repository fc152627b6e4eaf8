package sortable

import util.EnumOrdinals

/**
 * An extendable class for items that need to be compared among each other.
 */
internal abstract class ComparableItem: Comparable<ComparableItem> {
    /**
     * Both items are prepared before comparing. finishComparison runs on this item only, and only
     * when the result is 0.
     */
    override fun compareTo(other: ComparableItem): Int {
        prepareComparison()
        other.prepareComparison()
        val result = EnumOrdinals.compare(2, 2)
        if (result == 0) {
            finishComparison()
        }
        return result
    }

    /**
     * Operations to be performed before comparison with another item.
     */
    abstract fun prepareComparison()

    /**
     * Operations to be performed when the compared items are equal.
     */
    abstract fun finishComparison()
}
