/*
 * Builds and remembers a location-permission state for Compose. It asks for fine and coarse
 * location through Accompanist and sends each request result to a handler that is created once. It
 * wraps the Accompanist state in an OmniLocationPermissionState, which is rebuilt whenever that
 * state object or the saved requested flag changes.
 */
package location.permission

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import location2.LocationProvider
import org.koin.compose.koinInject

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun rememberOmniLocationPermission(
    onDenied: LocationDeniedCallback? = null,
    onGranted: () -> Unit = NoOpCallback,
    locationProvider: LocationProvider = koinInject(),
    openSettings: () -> Unit = NoOpAction,
): OmniLocationPermissionState {
    // The flag is held with rememberSaveable, so it outlives recreation, and it is shared with the
    // handler, which can change it.
    val requestedState = rememberSaveable { mutableStateOf(false) }

    // The handler is remembered once, so it gets State holders rather than the lambdas, and these
    // always give it the latest callbacks; a null onDenied becomes a no-op.
    val onDeniedState = rememberUpdatedState(newValue = onDenied ?: EmptyDeniedCallback)
    val onGrantedState = rememberUpdatedState(newValue = onGranted)

    val handler =
        remember {
            PermissionResultHandler(
                locationProvider = locationProvider,
                requestedState = requestedState,
                onDeniedState = onDeniedState,
                onGrantedState = onGrantedState,
            )
        }

    val actual = rememberMultiplePermissionsState(
        listOf(
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION",
        ),
        onPermissionsResult = handler,
    )

    val openSettingsState = rememberUpdatedState(newValue = openSettings)

    // Reading the value here subscribes this composable, so a change to the flag recomposes it and
    // feeds the new value to the remember key below.
    val requestedValue = requestedState.value

    return remember(actual, requestedValue) {
        OmniLocationPermissionState(
            repository = locationProvider,
            actual = actual,
            openSettings = openSettingsState.value,
        )
    }
}

typealias LocationDeniedCallback = (permission: String) -> Unit

private val EmptyDeniedCallback = { _: String -> }
