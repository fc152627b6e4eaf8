/*
 * Success callback for loading purchased wash products that chooses the next screen. A non-empty
 * list is published and opens active purchases. An empty list starts migration observation and
 * opens wash offers when the permission held in washCardsState is granted, and otherwise goes to
 * the location permission screen.
 */
package wash

import app.wash.WashProduct

import androidx.lifecycle.viewModelScope
import time.UiState
import timber.log.Timber

class PurchasedProductsHandler(val viewModel: WashViewModel) : (List<WashProduct>) -> Unit {
    override fun invoke(products: List<WashProduct>) {
        val hasProducts = products.isNotEmpty()
        val permission = viewModel.washCardsState.value?.value
        // A null state or null inner value counts as not granted.
        val isLocationGranted = permission != null && permission.isGranted
        val navigator = viewModel.navigator
        if (hasProducts) {
            Timber.d("Purchased wash products list is not empty. Redirecting to ActivePurchases.")
            viewModel.products.value = UiState.Content(products)
            navigator.navigateToDestination(viewModel.viewModelScope, WashSheetDestination.ActivePurchasesSheet)
        } else if (isLocationGranted) {
            Timber.d("Purchased wash products list is empty. Redirecting to WashOffers.")
            viewModel.observeMigration()
            navigator.navigateToDestination(viewModel.viewModelScope, WashSheetDestination.WashOffersSheet)
        } else {
            Timber.d("Purchased wash products list is empty and no location permission has been granted. Redirecting to LocationRationaleScreen")
            navigator.navigateToLocationPermissionScreen(viewModel.viewModelScope)
        }
    }
}
