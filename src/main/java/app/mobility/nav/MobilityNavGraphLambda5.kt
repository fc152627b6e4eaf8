/*
 * Shows SignUpScreen as one navigation destination, filling the available space.
 */
package app.mobility.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import mobility.account.setup.SignUpScreen

internal object MobilityNavGraphLambda5 {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedContentScope, navEntry: NavBackStackEntry) {
        // The back stack entry is forwarded and the animation scope is dropped.
        SignUpScreen(navBackStackEntry = navEntry, modifier = Modifier.fillMaxSize())
    }
}
