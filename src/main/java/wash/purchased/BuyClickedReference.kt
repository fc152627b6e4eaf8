/*
 * Handles a buy-button click: without location permission it opens the permission screen; with
 * permission it starts observing migration and opens the wash offers sheet, both in the view
 * model's scope.
 */
package wash.purchased

import androidx.lifecycle.viewModelScope
import location.LocationPermission
import timber.log.Timber
import wash.WashSheetDestination
import wash.WashViewModel

internal class BuyClickedReference(private val viewModel: WashViewModel) : () -> Unit {
    override fun invoke() {
        val permissionState = viewModel.washCardsState.value?.value

        // Comparing with true means a missing state or a missing value also counts as not granted,
        // so the user is sent to the permission screen.
        if (permissionState?.isGranted != true) {
            Timber.d("Clicked buy button - location permission not granted.")
            viewModel.navigator.navigateToLocationPermissionScreen(viewModel.viewModelScope)
        } else {
            Timber.d("Clicked buy button - location permission granted. Will fetch offers.")
            viewModel.observeMigration()
            viewModel.navigator.navigateToDestination(viewModel.viewModelScope, WashSheetDestination.WashOffersSheet)
        }
    }
}
