/*
 * Cluster manager for station items, with a helper that swaps one item for another.
 */
package app.stations.map

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.maps.android.clustering.ClusterManager
import stationmodel.StationItem

class StationClusterManager(
  context: Context,
  map: GoogleMap
): ClusterManager<StationItem>(context, map) {

  var minClusterSize = 1

  init {
    renderer.onAdd()
  }

  /**
   * Neither ClusterManager call reclusters, so the swap shows only after cluster() runs.
   */
  fun replaceItem(oldItem: StationItem, newItem: StationItem) {
    removeItem(oldItem)
    addItem(newItem)
  }

}
