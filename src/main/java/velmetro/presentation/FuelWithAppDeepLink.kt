package velmetro.presentation

import androidx.navigation.NavDeepLinkDslBuilder

object FuelWithAppDeepLink : (NavDeepLinkDslBuilder) -> Unit {
    /**
     * Links matching this URI pattern open the destination this builder is attached to.
     */
    override fun invoke(p1: NavDeepLinkDslBuilder) {
        p1.uriPattern = "exampleapp://fuel-with-app"
    }
}
