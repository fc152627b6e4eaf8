/*
 * Picks the sheet for transferring legacy wash products from the current user state, then
 * navigates there in the view model's scope.
 */
package wash.purchased

import androidx.lifecycle.viewModelScope
import wash.WashSheetDestination
import wash.WashViewModel

internal class TransferLegacyReference(private val viewModel: WashViewModel) : () -> Unit {
    override fun invoke() {
            val loggedInUser = viewModel.currentUserState.value
            // A null user leads to the migration log-in sheet first; any other user goes straight
            // to the transfer sheet.
            val sheet = if (loggedInUser == null) WashSheetDestination.MigrationLogInSheet else WashSheetDestination.TransferWashProductsSheet
            viewModel.navigator.navigateToDestination(viewModel.viewModelScope, sheet)
    }
}
