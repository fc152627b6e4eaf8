/*
 * Configures a navigation deep link that matches the rating URI pattern.
 */
package rating2

import androidx.navigation.NavDeepLinkDslBuilder

object RatingDeepLink : (NavDeepLinkDslBuilder) -> Unit {
    override fun invoke(builder: NavDeepLinkDslBuilder) = with(builder) {
        uriPattern = "exampleapp://rating"
    }
}
