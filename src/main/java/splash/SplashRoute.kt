/*
 * Splash destinations: the single Splash object takes its route from SplashRoutePaths.SPLASH.
 */
package splash

import nav.destination.Destination

sealed class SplashRoute : Destination() {
    object Splash : SplashRoute() {
        override val route: String
            get() = SplashRoutePaths.SPLASH.route
    }
}
