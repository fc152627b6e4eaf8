package wash

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import navigation.rememberGraphViewModelStoreOwner
import org.koin.androidx.compose.koinViewModel
import wash.purchased.PurchasedWashProductDetailsScreen

/**
 * WashViewModel is the wash graph's, which holds the purchase picked in the list; it is cleared
 * when the graph leaves the back stack.
 */
internal val WashNavLambda4: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { backStackEntry ->
        val viewModel: WashViewModel =
            koinViewModel(viewModelStoreOwner = rememberGraphViewModelStoreOwner(backStackEntry))
        PurchasedWashProductDetailsScreen(viewModel, Modifier.fillMaxSize())
    }
