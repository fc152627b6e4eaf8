/*
 * Behaves the same as RequestLoginAction: it calls onBackClick2 for the product details sheet with
 * returnHome set to false.
 */
package wash.offers

import wash.WashSheetDestination
import wash.WashViewModel

internal class ShowLoginPromptAction(
    private val viewModel: WashViewModel
) : () -> Unit {

    override fun invoke() {
        viewModel.onBackClick2(
            currentDestination = WashSheetDestination.WashProductDetailsSheet,
            returnHome = false
        )
    }
}
