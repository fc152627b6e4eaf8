/*
 * Stores the chosen wash product, then picks a sheet by login status: the log-in sheet when there
 * is no current user, otherwise the purchase stepper sheet.
 */
package wash.offers

import androidx.lifecycle.viewModelScope
import app.wash.WashProduct2
import wash.WashSheetDestination
import wash.WashViewModel

internal class CheckUserAndNavigateAction(
    private val state: WashViewModel,
    private val selected: WashProduct2,
    private val viewModel: WashViewModel
) : () -> Unit {

    override fun invoke() {
        // This is set before navigating, so the selection is already stored whichever branch runs.
        state.selectedProductState.value = selected

        val currentUser = viewModel.currentUserState.value
        val navigationManager = viewModel.navigator

        // Navigation in both branches uses the view model's own coroutine scope.
        if (currentUser == null) {
            navigationManager.navigateToDestination(viewModel.viewModelScope, WashSheetDestination.LogInSheet)
        } else {
            navigationManager.navigateToDestination(
                scope = viewModel.viewModelScope,
                destination = WashSheetDestination.WashPurchaseStepperSheet
            )
        }
    }
}
