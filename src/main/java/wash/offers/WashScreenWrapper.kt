/*
 * Holds the arguments for the product description screen, so that invoking it from composition
 * draws that screen with the stored values.
 */
package wash.offers

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import wash.WashViewModel

internal class WashScreenWrapper(
    private val backStackEntry: NavBackStackEntry,
    private val modifier: Modifier,
    private val viewModel: WashViewModel,
    private val uiState: WashViewModel
) {
    @Composable
    operator fun invoke() {
        // The call passes uiState and viewModel as separate arguments, even though both have the
        // type WashViewModel.
        WashProductDescriptionScreen(modifier, backStackEntry, uiState, viewModel)
    }
}
