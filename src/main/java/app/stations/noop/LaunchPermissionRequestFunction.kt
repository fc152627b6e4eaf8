/*
 * Wraps a multiple-permissions state as a plain function; each call launches the system request
 * for all its permissions.
 */
package app.stations.noop

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState

@OptIn(ExperimentalPermissionsApi::class)
class LaunchPermissionRequestFunction(private val receiver: MultiplePermissionsState) : () -> Unit {
    override fun invoke() = receiver::launchMultiplePermissionRequest.invoke()
}
