/*
 * Presents an enum's entries array as a read-only list whose contains and index lookups check only
 * the element's ordinal slot.
 */
package enums

import java.io.Serializable

/**
 * List of enum entries backed by an array, with lookups by ordinal.
 */
internal class EnumEntries<T: Enum<T>>(private val entries: Array<T>):
    AbstractList<T>(), kotlin.enums.EnumEntries<T>, Serializable {
    override val size: Int
        get() = entries.size

    override fun contains(element: T): Boolean {
        val ordinal = element.ordinal
        // An ordinal of 5 with 3 entries returns false without indexing the array.
        return ordinal in entries.indices && entries[ordinal] == element
    }

    override fun indexOf(element: T): Int {
        val ordinal = element.ordinal
        return if (entries.getOrNull(ordinal) == element) ordinal else -1
    }

    /**
     * Each ordinal has one slot, so the first and last index match.
     */
    override fun lastIndexOf(element: T): Int = indexOf(element)

    override fun get(index: Int): T {
        AbstractList.checkElementIndex(index, entries.size)
        return entries[index]
    }
}
