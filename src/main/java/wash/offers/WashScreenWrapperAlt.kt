/*
 * This has the same shape and behaviour as WashScreenWrapper: invoking it draws the product
 * description screen with the stored arguments.
 */
package wash.offers

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import wash.WashViewModel

internal class WashScreenWrapperAlt(
    private val backStackEntry: NavBackStackEntry,
    private val modifier: Modifier,
    private val viewModel: WashViewModel,
    private val uiState: WashViewModel
) {
    @Composable
    operator fun invoke() {
        // The arguments are passed in the same order as in WashScreenWrapper: modifier, back stack
        // entry, uiState, then viewModel.
        WashProductDescriptionScreen(modifier, backStackEntry, uiState, viewModel)
    }
}
