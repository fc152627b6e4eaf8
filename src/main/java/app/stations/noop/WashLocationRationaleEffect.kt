/*
 * Checks the permission state once; when every permission is granted, it logs this and then starts
 * navigating up and fetching wash offers without waiting.
 */
package app.stations.noop

import androidx.lifecycle.viewModelScope
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import kotlinx.coroutines.launch
import timber.log.Timber
import wash.WashViewModel

@OptIn(ExperimentalPermissionsApi::class)
suspend fun WashLocationRationaleEffect(permissionState: MultiplePermissionsState, viewModel: WashViewModel) {
    if (permissionState.allPermissionsGranted) {
        Timber.i("Location permission has been granted - navigating up and fetching wash offers.")
        // Launched in viewModelScope, so this work is not cancelled with the caller's coroutine.
        viewModel.viewModelScope.launch { viewModel.navigateUpAndFetchWashOffers() }
    }
}
