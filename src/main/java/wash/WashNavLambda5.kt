package wash

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import navigation.rememberGraphViewModelStoreOwner
import org.koin.androidx.compose.koinViewModel
import wash.purchased.PurchasedWashProductDetailsScreen

/**
 * Both view models are the wash graph's (the transfer screen's purchase view model holds the
 * migrated products), so they live and are cleared together with the graph.
 */
internal val WashNavLambda5: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { backStackEntry ->
        val viewModel: WashViewModel =
            koinViewModel(viewModelStoreOwner = rememberGraphViewModelStoreOwner(backStackEntry))
        val purchaseViewModel: PurchaseViewModel =
            koinViewModel(viewModelStoreOwner = rememberGraphViewModelStoreOwner(backStackEntry))
        LaunchedEffect("copyProductDetails") {
            // Constant key: runs once when the destination enters composition, not on
            // recomposition. The first frame may draw before copying finishes.
            viewModel.copyProductDetailsToPurchaseViewModel(purchaseViewModel)
        }
        PurchasedWashProductDetailsScreen(viewModel, Modifier.fillMaxSize())
    }
