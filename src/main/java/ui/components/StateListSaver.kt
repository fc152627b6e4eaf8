/*
 * Saves a state list as a plain list copy of its elements; MutableStateListMapper converts such a
 * list back.
 */
package ui.components

import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.runtime.snapshots.SnapshotStateList

private object StateListSaver : Function2<SaverScope, SnapshotStateList<Any?>, List<Any?>> {
    override fun invoke(scope: SaverScope, stateList: SnapshotStateList<Any?>): List<Any?> = stateList.toList()
}
