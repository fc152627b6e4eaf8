package wash

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import app.wash.purchase.WashPurchaseScreen

/**
 * Fills the whole destination and passes this destination's back-stack entry by name.
 */
internal val WashNavLambda2: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { backStackEntry ->
        WashPurchaseScreen(modifier = Modifier.fillMaxSize(), navBackStackEntry = backStackEntry)
    }
