package app.stations.map

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import java.util.concurrent.ConcurrentHashMap

/**
 * In-memory cache of camera states, kept for the lifetime of the process.
 */
object MapStateCache {
    /**
     * Defaults mean the initial location is not applied yet and the camera sits at 0,0 with zoom
     * 0.
     */
    data class CameraState(
        /** Whether the initial location has already been applied. */
        val hasReceivedInitialCameraPosition: Boolean = false,
        val cameraPosition: CameraPosition = CameraPosition(LatLng(0.0, 0.0), 0f, 0f, 0f)
    )

    /**
     * ConcurrentHashMap lets threads read and write entries without extra locking.
     */
    @JvmField
    val states = ConcurrentHashMap<String, CameraState>()
}
