package wash

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import org.koin.androidx.compose.koinViewModel
import wash.purchased.PurchasedWashProductDetailsScreen

/**
 * WashViewModel is scoped to this back-stack entry, so it is cleared when the destination is
 * popped.
 */
internal val WashNavLambda4: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { backStackEntry ->
        val viewModel: WashViewModel =
            koinViewModel(viewModelStoreOwner = backStackEntry)
        PurchasedWashProductDetailsScreen(viewModel, Modifier.fillMaxSize())
    }
