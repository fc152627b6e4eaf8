/*
 * Composable callback object that keeps a modifier, a back stack entry and a view model, and
 * passes all three to WashProductOffersScreen each time it is invoked.
 */
package wash.offers

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import wash.WashViewModel

internal class OffersScreenWrapper(
    val modifier: Modifier,
    val entry: NavBackStackEntry,
    val viewModel: WashViewModel,
) : @Composable () -> Unit {

    @Composable override fun invoke() =
        WashProductOffersScreen(modifier, entry, viewModel)
}
