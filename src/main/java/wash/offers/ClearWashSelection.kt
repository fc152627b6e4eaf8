/*
 * Callback object that makes the view model step back from the offers sheet, passing false.
 */
package wash.offers

import wash.WashSheetDestination
import wash.WashViewModel

internal class ClearWashSelection (
    val viewModel: WashViewModel,
) : () -> Unit {

    override fun invoke() = viewModel.onBackClick2(WashSheetDestination.WashOffersSheet, false)
}
