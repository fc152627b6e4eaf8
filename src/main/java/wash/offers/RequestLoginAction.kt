/*
 * When invoked, reports a back action from the product details sheet to the view model without
 * returning home.
 */
package wash.offers

import wash.WashSheetDestination
import wash.WashViewModel

internal class RequestLoginAction(private val viewModel: WashViewModel) : () -> Unit {

    override fun invoke() {
        viewModel.onBackClick2(
            currentDestination = WashSheetDestination.WashProductDetailsSheet,
            returnHome = false
        )
    }
}
