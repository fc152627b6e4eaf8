/*
 * Defines auth navigation routes that take their route strings from the matching NavDestination2
 * objects, so each pair shares a single string.
 */
package navigation4

import nav.destination.Destination
import navigation4.NavDestination2.LogInDestination
import navigation4.NavDestination2.SignUpDestination

sealed class AuthRoute : Destination() {
    object LogInRoute : AuthRoute() {
        override val route: String = LogInDestination.route
    }

    object SignUpRoute : AuthRoute() {
        override val route: String = SignUpDestination.route
    }
}
