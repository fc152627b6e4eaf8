package app.mobility.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import navigation.SharedViewModelStoreOwners
import mobility.presentation.MobilityMainScreen

internal object MobilityNavGraphLambda3 {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedContentScope, navEntry: NavBackStackEntry) {
        // The back stack entry is forwarded to tie the screen to this destination; the animation
        // scope goes unused.
        // The details and sheets opened from here share this entry's view models.
        remember(navEntry) { SharedViewModelStoreOwners.register(navEntry) }
        MobilityMainScreen(navBackStackEntry = navEntry, modifier = Modifier.fillMaxSize())
    }
}
