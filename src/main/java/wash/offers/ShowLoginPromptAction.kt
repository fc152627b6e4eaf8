package wash.offers

import wash.WashSheetDestination
import wash.WashViewModel2

internal class ShowLoginPromptAction(
    private val viewModel: WashViewModel2
) : () -> Unit {

    override fun invoke() {
        // Same call as RequestLoginAction makes; keep both in step if needed.
        viewModel.onBackClick2(
            destination = WashSheetDestination.WashProductDetailsSheet,
            any = false
        )
    }
}
