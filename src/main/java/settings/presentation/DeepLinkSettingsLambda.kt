/*
 * Configures a navigation deep link to match the fixed settings URI pattern.
 */
package settings.presentation

import androidx.navigation.NavDeepLinkDslBuilder

object DeepLinkSettingsLambda : (NavDeepLinkDslBuilder) -> Unit {

    override fun invoke(navDeepLink : NavDeepLinkDslBuilder) {
        navDeepLink.uriPattern = "omniapp://settings"
    }
}
