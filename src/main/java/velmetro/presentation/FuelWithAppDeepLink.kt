/*
 * Deep link builder callback that sets the URI pattern this destination is opened by.
 */
package velmetro.presentation

import androidx.navigation.NavDeepLinkDslBuilder

object FuelWithAppDeepLink : (NavDeepLinkDslBuilder) -> Unit {
    override fun invoke(deepLink: NavDeepLinkDslBuilder) {
        deepLink.uriPattern = "exampleapp://fuel-with-app"
    }
}
