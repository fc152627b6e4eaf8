/*
 * Shows the wash product offers screen at full size, handing it the back stack entry and the view
 * model Koin resolves for the owner remembered from that entry.
 */
package wash

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import navigation.rememberGraphViewModelStoreOwner
import org.koin.androidx.compose.koinViewModel
import wash.offers.WashProductOffersScreen

internal val WashNavLambda8: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { backStackEntry ->
        WashProductOffersScreen(
            modifier = Modifier.fillMaxSize(),
            backStackEntry,
            // The wash flow's view model, which the graph's screens and sheets share.
            viewModel = koinViewModel(viewModelStoreOwner = rememberGraphViewModelStoreOwner(backStackEntry)),
        )
    }
