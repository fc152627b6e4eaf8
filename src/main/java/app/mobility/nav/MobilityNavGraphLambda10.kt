package app.mobility.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import navigation.SharedViewModelStoreOwners
import activebooking.BookingDetailsScreen

internal object MobilityNavGraphLambda10 {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedContentScope, navEntry: NavBackStackEntry) {
        // Active booking details receive only the entry and a full-size modifier; the animation
        // scope is accepted but not passed on.
        // The details and sheets opened from here share this entry's view models.
        remember(navEntry) { SharedViewModelStoreOwners.register(navEntry) }
        BookingDetailsScreen(
            navBackStackEntry = navEntry,
            modifier = Modifier.fillMaxSize(),
        )
    }
}
