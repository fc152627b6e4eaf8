/*
 * Keeps the cluster manager's items in step with the station list and moves the single selected
 * marker as focus changes arrive. run first reloads every item if the list hash differs from the
 * stored one. It then suspends, collecting focus and updating both the snapshot list and the
 * manager for each change. Nothing happens while no manager exists.
 */
package app.stations.map

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import stationmodel.StationItem
import timber.log.Timber
import stations.screen.StationFocus

class StationItemsSync(
    private val clusterStateHolder: MutableState<StationClusterManager?>,
    private val items: SnapshotStateList<StationItem>,
    private val selectionFlow: Flow<StationFocus>
) {
    suspend fun run() {
        val clusterState = clusterStateHolder.value
        if (clusterState != null) {
            // Re-add all items when the list has changed since the last sync
            val hash = items.hashCode()
            // The list hash is stored in minClusterSize and compared on the next call, so an
            // unchanged list is not reloaded.
            if (hash != clusterState.minClusterSize) {
                clusterState.minClusterSize = hash
                clusterState.clearItems()
                clusterState.addItems(items)
                clusterState.cluster()
            }

            // Collect the selected station and update the state accordingly
            selectionFlow.collectLatest { focus ->
                val alreadyFocused = items.firstOrNull { it.selected }
                Timber.d(
                    "Focus station %s - no of items is %d",
                    focus,
                    items.size,
                )

                // A focus on the station that is already selected changes nothing.
                if (alreadyFocused?.station == focus.station) return@collectLatest

                // Deselecting runs before selecting so that at most one item ends up selected;
                // each swap is mirrored in the manager through the old instance.
                items.indexOfFirst { it.selected }.takeIf { it > -1 }?.let { index ->
                    val previous = items[index]
                    val handled = StationItem(previous.station, false)
                    items[index] = handled
                    clusterState.replaceItem(previous, handled)
                }

                items.indexOfFirst { it.station == focus.station }.takeIf { it > -1 }?.let { index ->
                    val previous = items[index]
                    val handled = StationItem(previous.station, true)
                    items[index] = handled
                    clusterState.replaceItem(previous, handled)
                }

                clusterState.cluster()
            }
        }
    }
}
