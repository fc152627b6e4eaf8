package wash

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import navigation.rememberGraphViewModelStoreOwner
import org.koin.compose.koinInject
import org.koin.androidx.compose.koinViewModel
import wash.home.ActiveWashesHomeScreenFeature
import wash.purchased.PurchasedWashProductDetailsScreen

/**
 * WashViewModel is the wash graph's, shared with the sheets opened from here, while
 * ActiveWashesHomeScreenFeature comes from Koin's get, so its lifetime follows the Koin definition.
 */
internal val WashNavLambda6: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { backStackEntry ->
        val viewModel: WashViewModel =
            koinViewModel(viewModelStoreOwner = rememberGraphViewModelStoreOwner(backStackEntry))
        val activeWashesViewModel = koinInject<ActiveWashesHomeScreenFeature>()
        LaunchedEffect("copyProductDetails") {
            // Constant key: copies once per entry into composition, not on each recomposition. The
            // first frame may draw before copying finishes.
            activeWashesViewModel.copyProductDetails(viewModel)
        }
        PurchasedWashProductDetailsScreen(viewModel, Modifier.fillMaxSize(), true)
    }
