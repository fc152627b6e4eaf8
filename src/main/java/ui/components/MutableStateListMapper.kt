/*
 * Copies a plain list's elements into a new Compose snapshot state list whose changes composition
 * observes.
 */
package ui.components

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList

private object MutableStateListMapper : Function1<List<Any?>, SnapshotStateList<Any?>> {
    override fun invoke(list: List<Any?>): SnapshotStateList<Any?> = list.toMutableStateList()
}
