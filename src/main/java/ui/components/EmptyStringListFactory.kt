/*
 * Builds a new observable state list holding size empty strings on each call.
 */
package ui.components

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList

internal class EmptyStringListFactory(private val size: Int) : Function0<SnapshotStateList<String>> {
    override fun invoke(): SnapshotStateList<String> {
        val list = mutableStateListOf<String>()

        // A size of zero or less adds nothing and returns an empty list.
        repeat(size) {
            list.add("")
        }

        return list
    }
}
