/*
 * Routes of the support graph; Main is its only destination.
 */
package support

import androidx.navigation.NamedNavArgument

sealed class SupportDestination(val route: String, val arguments: List<NamedNavArgument> = emptyList()) {
    object Main : SupportDestination("support/main")
}
