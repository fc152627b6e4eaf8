/*
 * On disposal, stores the camera position and the initial-position flag in MapStateCache under the
 * map's key, where a later map with that key reads them back.
 */
package app.stations.map

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import com.google.maps.android.compose.CameraPositionState

class CameraCacheEffect(
  private val key: String,
  private val cameraPositionState: CameraPositionState,
  private val cameraState: MutableState<Boolean>
): DisposableEffectResult {

  override fun dispose() {
    MapStateCache.states[key] = MapStateCache.CameraState(
      hasReceivedInitialCameraPosition = cameraState.value,
      cameraPosition = cameraPositionState.position
    )
  }

}
