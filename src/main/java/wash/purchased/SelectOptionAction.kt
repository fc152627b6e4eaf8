/*
 * Back action for the active purchases sheet: asks the view model to step back without returning
 * home.
 */
package wash.purchased

import wash.WashSheetDestination
import wash.WashViewModel

internal class SelectOptionAction(private val viewModel: WashViewModel) : () -> Unit {
    override fun invoke() {
            viewModel.onBackClick2(currentDestination = WashSheetDestination.ActivePurchasesSheet, returnHome = false)
    }
}
