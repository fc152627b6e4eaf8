/*
 * Maps an index to the transform of the item at that position in the snapshot list; an
 * out-of-range index throws.
 */
package app.defaults

import androidx.compose.runtime.snapshots.SnapshotStateList

class IndexedItemMapper(
    private val transform: NullResultFunction,
    private val items: SnapshotStateList<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        val item = items[index]

        return transform(item)
    }
}
