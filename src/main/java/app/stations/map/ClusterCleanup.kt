/*
 * Tells the cluster manager the camera is idle, but only once it has stopped moving and a manager
 * exists.
 */
package app.stations.map

import androidx.compose.runtime.MutableState
import com.google.maps.android.compose.CameraPositionState

class ClusterCleanup(
    private val map: CameraPositionState,
    private val clusterState: MutableState<StationClusterManager?>
) {
    fun run() {
        if (!map.isMoving) {
            clusterState.value?.onCameraIdle()
        }
    }
}
