package app.mobility.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import activebooking.BookingDetailsScreen

internal object MobilityNavGraphLambda10 {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedContentScope, navEntry: NavBackStackEntry) {
        // Active booking details receive only the entry and a full-size modifier; the animation
        // scope is accepted but not passed on.
        BookingDetailsScreen(
            navBackStackEntry = navEntry,
            modifier = Modifier.fillMaxSize(),
        )
    }
}
