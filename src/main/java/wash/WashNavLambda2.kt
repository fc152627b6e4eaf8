/*
 * Shows the wash purchase screen at full size, passing the back stack entry and a view model that
 * Koin finds or creates in the store of the owner remembered for this entry.
 */
package wash

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import navigation.rememberGraphViewModelStoreOwner
import org.koin.androidx.compose.koinViewModel
import app.wash.purchase.WashPurchaseScreen

/**
 * Koin infers the view model class from the type of WashPurchaseScreen's viewModel parameter, so
 * changing that type changes which view model is fetched.
 */
internal val WashNavLambda2: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { backStackEntry ->
        WashPurchaseScreen(
            modifier = Modifier.fillMaxSize(),
            navBackStackEntry = backStackEntry,
            // The wash flow's view model, which the graph's screens and sheets share.
            viewModel = koinViewModel(viewModelStoreOwner = rememberGraphViewModelStoreOwner(backStackEntry)),
        )
    }
