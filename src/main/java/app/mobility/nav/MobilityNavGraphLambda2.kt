/*
 * Supplies one navigation destination's content by drawing MobilityPreEntryScreen over the whole
 * available area.
 */
package app.mobility.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import mobility.presentation.MobilityPreEntryScreen

internal object MobilityNavGraphLambda2 {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedContentScope, navEntry: NavBackStackEntry) {
        // The screen gets neither the back stack entry nor the animation scope.
        MobilityPreEntryScreen(modifier = Modifier.fillMaxSize())
    }
}
