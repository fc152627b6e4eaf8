package app.stations.map

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.maps.android.clustering.ClusterManager
import stationmodel.StationClusterItem

class StationClusterManager(
  context: Context,
  map: GoogleMap
): ClusterManager<StationClusterItem>(context, map) {

  /**
   * Remove before add, so the manager never holds both items at once.
   */
  var minClusterSize = 1

  init {
    renderer.h()
  }

  fun replaceItem(oldItem: StationClusterItem, newItem: StationClusterItem) {
    removeItem(oldItem)
    addItem(newItem)
  }

}
