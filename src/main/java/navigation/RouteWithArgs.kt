/*
 * Navigation destinations that carry a route string and named arguments, with the argument array
 * turned into the list NavDestination2 expects. The phone re-auth code screen takes the
 * full-screen argument.
 */
package navigation

import androidx.navigation.NamedNavArgument
import nav.destination.FullScreenArgs
import navigation4.NavDestination2

abstract class RouteWithArgs(
	route: String,
	arguments: Array<NamedNavArgument>
) : NavDestination2(
	route = route,
	arguments = arguments.toList()
) {
	data object PhoneReAuthVerificationCode : RouteWithArgs(
		route = "phone-re-auth-verification-code",
		arguments = arrayOf(FullScreenArgs.fullScreenArg)
	)
}
