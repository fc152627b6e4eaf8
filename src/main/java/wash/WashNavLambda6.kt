package wash

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import org.koin.compose.koinInject
import org.koin.androidx.compose.koinViewModel
import wash.home.ActiveWashesHomeScreenFeature
import wash.purchased.PurchasedWashProductDetailsScreen

/**
 * WashViewModel is scoped to this entry, while ActiveWashesHomeScreenFeature comes from Koin's
 * get, so its lifetime follows the Koin definition.
 */
internal val WashNavLambda6: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { backStackEntry ->
        val viewModel: WashViewModel =
            koinViewModel(viewModelStoreOwner = backStackEntry)
        val activeWashesViewModel = koinInject<ActiveWashesHomeScreenFeature>()
        LaunchedEffect("copyProductDetails") {
            // Constant key: copies once per entry into composition, not on each recomposition. The
            // first frame may draw before copying finishes.
            activeWashesViewModel.copyProductDetails(viewModel)
        }
        PurchasedWashProductDetailsScreen(viewModel, Modifier.fillMaxSize(), true)
    }
