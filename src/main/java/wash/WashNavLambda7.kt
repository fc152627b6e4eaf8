package wash

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import app.stations.noop.WashLocationRationaleScreen

/**
 * Fills the whole destination and hands on this destination's own back-stack entry.
 */
internal val WashNavLambda7: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { backStackEntry ->
        WashLocationRationaleScreen(modifier = Modifier.fillMaxSize(), backStackEntry)
    }
