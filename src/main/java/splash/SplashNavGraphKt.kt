/*
 * Destination content lambda that shows the splash screen and ignores the back stack entry.
 */
package splash

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal val splashNavLambda: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    SplashScreen()
}
