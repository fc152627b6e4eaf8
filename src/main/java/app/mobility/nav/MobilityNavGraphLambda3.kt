package app.mobility.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import mobility.presentation.MobilityMainScreen

internal object MobilityNavGraphLambda3 {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedContentScope, navEntry: NavBackStackEntry) {
        // The back stack entry is forwarded to tie the screen to this destination; the animation
        // scope goes unused.
        MobilityMainScreen(navBackStackEntry = navEntry, modifier = Modifier.fillMaxSize())
    }
}
