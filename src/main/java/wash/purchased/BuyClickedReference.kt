package wash.purchased

import androidx.lifecycle.viewModelScope
import location.LocationPermission
import timber.log.Timber
import wash.WashSheetDestination
import wash.WashViewModel

internal class BuyClickedReference(private val viewModel: WashViewModel) : () -> Unit {
    override fun invoke() {
        // The safe-typed cast allows null but throws if the value holds any other type.
        val permissionState = (viewModel.washCardsState.value.value as LocationPermission?)

        // A missing permission state counts as not granted and leads to the permission screen.
        if (permissionState?.granted != true) {
            Timber.d("Clicked buy button - location permission not granted.")
            viewModel.navigator.setLocationPermissionScreen(viewModel.viewModelScope)
        } else {
            Timber.d("Clicked buy button - location permission granted. Will fetch offers.")
            viewModel.observeMigration()
            viewModel.navigator.navigateToDestination(viewModel.viewModelScope, WashSheetDestination.WashOffersSheet)
        }
    }
}
