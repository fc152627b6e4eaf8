package app.mobility.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import navigation.SharedViewModelStoreOwners
import booking.history.ui.BookingHistoryScreen

internal object MobilityNavGraphLambda6 {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedContentScope, navEntry: NavBackStackEntry) {
        // The history screen gets this destination's back stack entry; the supplied animation
        // scope is not passed on.
        // The details and sheets opened from here share this entry's view models.
        remember(navEntry) { SharedViewModelStoreOwners.register(navEntry) }
        BookingHistoryScreen(navBackStackEntry = navEntry, modifier = Modifier.fillMaxSize())
    }
}
