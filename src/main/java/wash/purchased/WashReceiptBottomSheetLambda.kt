/*
 * Function object capturing a modifier, a back stack entry and two WashViewModel references; when
 * invoked as a composable it renders WashPurchaseConfirmationScreen, passing navigator as
 * flowViewModel.
 */
package wash.purchased

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import wash.WashViewModel

class WashReceiptBottomSheetLambda(
    private val modifier: Modifier,
    private val entry: NavBackStackEntry,
    private val viewModel: WashViewModel,
    private val navigator: WashViewModel
) {
    @Composable
    operator fun invoke() {
        WashPurchaseConfirmationScreen(
            modifier = modifier,
            navBackStackEntry = entry,
            viewModel = viewModel,
            flowViewModel = navigator
        )
    }
}
