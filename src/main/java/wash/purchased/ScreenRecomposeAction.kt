/*
 * Captures a back-stack entry, modifier and view model so that a later composable invocation
 * renders the purchased products route with them.
 */
package wash.purchased

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import wash.WashViewModel

internal class ScreenRecomposeAction(private val backStackEntry: NavBackStackEntry,
    private val modifier: Modifier,
    private val viewModel: WashViewModel
) {
    @Composable
    operator fun invoke() {
        PurchasedWashProductsRoute(modifier, backStackEntry, viewModel)
    }
}
