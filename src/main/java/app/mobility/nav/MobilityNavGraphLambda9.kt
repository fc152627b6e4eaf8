/*
 * Shows PastBookingDetailsScreen full size for one navigation destination and passes it this
 * destination's back stack entry.
 */
package app.mobility.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import booking.history.ui.PastBookingDetailsScreen

internal object MobilityNavGraphLambda9 {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedContentScope, navEntry: NavBackStackEntry) {
        // Unlike the history and active booking destinations, this one registers no shared view
        // model owner for its entry.
        PastBookingDetailsScreen(navBackStackEntry = navEntry, modifier = Modifier.fillMaxSize())
    }
}
