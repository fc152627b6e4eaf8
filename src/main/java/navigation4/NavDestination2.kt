/*
 * Describes a navigation destination as a route string plus a list of named arguments. The vararg
 * constructor converts its arguments to that list. The log-in and sign-up destinations each pass
 * only the full-screen argument.
 */
package navigation4

import androidx.navigation.NamedNavArgument
import nav.destination.FullScreenArgs

open class NavDestination2(
    open val route: String,
    open val arguments: List<NamedNavArgument>
) {
    constructor(
        route: String,
        vararg arguments: NamedNavArgument
    ) : this(route, arguments.toList())

    object LogInDestination : NavDestination2("log-in", FullScreenArgs.fullScreenArg)
    object SignUpDestination : NavDestination2("sign-up", FullScreenArgs.fullScreenArg)
}
