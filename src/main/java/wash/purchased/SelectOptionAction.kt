package wash.purchased

import wash.WashSheetDestination
import wash.WashViewModel2

internal class SelectOptionAction(private val viewModel: WashViewModel2) : () -> Unit {
    override fun invoke() {
            // Goes back to the active purchases sheet, skipping the location-based destination.
            viewModel.onBackClick2(destination = WashSheetDestination.ActivePurchasesSheet, useLocationDestination = false)
    }
}
