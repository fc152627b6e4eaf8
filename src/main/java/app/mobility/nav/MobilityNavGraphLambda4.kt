/*
 * Shows WelcomeBackScreen as one navigation destination, filling the available space.
 */
package app.mobility.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import mobility.account.setup.WelcomeBackScreen

internal object MobilityNavGraphLambda4 {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedContentScope, navEntry: NavBackStackEntry) {
        // The screen receives this destination's back stack entry, but the animation scope is not
        // passed on.
        WelcomeBackScreen(navBackStackEntry = navEntry, modifier = Modifier.fillMaxSize())
    }
}
