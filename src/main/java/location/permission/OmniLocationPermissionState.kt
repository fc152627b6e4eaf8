/*
 * Wraps Accompanist's MultiplePermissionsState, passing every member through to it. It adds a
 * granted check and a launch that opens settings instead of the system dialog whenever
 * shouldOpenSettings returns true.
 */
package location.permission

import androidx.compose.runtime.Stable
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import com.google.accompanist.permissions.isGranted
import location2.LocationProvider
import timber.log.Timber

@OptIn(ExperimentalPermissionsApi::class)
@Stable
class OmniLocationPermissionState internal constructor(
    val repository: LocationProvider,
    private val actual: MultiplePermissionsState,
    private val openSettings: () -> Unit,
) : MultiplePermissionsState by actual {

    /** Either location permission, fine or coarse, counts as granted. */
    val isGranted: Boolean get() = actual.permissions.any { it.status.isGranted }

    /**
     * Returns true when the rationale flag and the provider's GPS flag differ. For example,
     * rationale true with GPS off, or rationale false with GPS on, opens settings, while two equal
     * flags launch the normal request.
     */
    fun shouldOpenSettings(): Boolean = actual.shouldShowRationale != repository.isGpsEnabled

    override fun launchMultiplePermissionRequest() {
        Timber.d(
            "launch(): rationale=%s  userDenied=%s",
            actual.shouldShowRationale.toString(),
            repository.isGpsEnabled.toString(),
        )
        if (shouldOpenSettings()) openSettings() else actual.launchMultiplePermissionRequest()
    }
}
