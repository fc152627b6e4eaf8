package wash

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import wash.offers.WashProductOffersScreen

/**
 * Fills the whole destination and passes on this destination's back-stack entry.
 */
internal val WashNavLambda8: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { backStackEntry ->
        WashProductOffersScreen(modifier = Modifier.fillMaxSize(), backStackEntry)
    }
