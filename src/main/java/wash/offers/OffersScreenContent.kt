/*
 * Renders the offers screen content from the view model's current migration and card-visibility
 * state, and turns each user action into a view-model change or a navigation request. Picking a
 * product stores it and opens the details sheet, and help opens the how-it-works sheet. Transfer
 * opens the login sheet when there is no current user and the transfer sheet otherwise, and
 * dismissing hides the migration card.
 */
package wash.offers

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewModelScope
import timber.log.Timber
import wash.WashSheetDestination
import wash.WashViewModel

internal class OffersScreenContent (
    val viewModel: WashViewModel,
) : @Composable () -> Unit {
    @Composable override fun invoke() = WashProductOffersScreenContent(
        viewModel.migrationState.value,
        ClearWashSelection(viewModel),
        {
            // The product is written to state before navigation is requested, so it is already
            // selected when the details destination is asked for.
            viewModel.selectedProductState.value = it
            Timber.d("Will navigate to WashProductDetails for %s.", it)
            viewModel.navigator.navigateToDestination(viewModel.viewModelScope, WashSheetDestination.WashProductDetailsSheet)
        },
        { viewModel.navigator.navigateToDestination(viewModel.viewModelScope, WashSheetDestination.HowItWorksSheet) },
        {
            viewModel.navigator.navigateToDestination(
                viewModel.viewModelScope,
                if (viewModel.currentUserState.value == null) WashSheetDestination.MigrationLogInSheet
                else WashSheetDestination.TransferWashProductsSheet,
            )
        },
        { viewModel.dismissMigrationCard() },
        viewModel.showMigrationCardState.value,
    )
}
