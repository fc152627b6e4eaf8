package wash

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import wash.purchased.WashPurchaseConfirmationScreen

/**
 * Fills the whole destination and hands on this destination's own back-stack entry.
 */
internal val WashNavLambda3: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { backStackEntry ->
        WashPurchaseConfirmationScreen(modifier = Modifier.fillMaxSize(), backStackEntry)
    }
