/*
 * Supplies one navigation destination's content by drawing MobilityPreEntryDummyScreen over the
 * whole available area.
 */
package app.mobility.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import mobility.presentation.MobilityPreEntryDummyScreen

internal object MobilityNavGraphLambda1 {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedContentScope, navEntry: NavBackStackEntry) {
        // Neither the animation scope nor the back stack entry is handed to the screen.
        MobilityPreEntryDummyScreen(modifier = Modifier.fillMaxSize())
    }
}
