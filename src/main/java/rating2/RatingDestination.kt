/*
 * Routes of the rating graph; Main is its only destination.
 */
package rating2

import androidx.navigation.NamedNavArgument

sealed class RatingDestination(val route: String, val arguments: List<NamedNavArgument> = emptyList()) {
    object Main : RatingDestination("rating/main")
}
