/*
 * Shows the wash product description screen filling the whole destination, with its view model
 * fetched from Koin against a store owner built from the back stack entry.
 */
package wash

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import navigation.rememberGraphViewModelStoreOwner
import org.koin.androidx.compose.koinViewModel
import wash.offers.WashProductDescriptionScreen

internal val WashNavLambda1: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { backStackEntry ->
        // The wash flow's view model, which the graph's screens and sheets share.
        val viewModel: WashViewModel = koinViewModel(viewModelStoreOwner = rememberGraphViewModelStoreOwner(backStackEntry))
        WashProductDescriptionScreen(modifier = Modifier.fillMaxSize(), backStackEntry, viewModel, viewModel)
    }
