/*
 * Configures a navigation deep link so that the destination it is applied to matches the fixed
 * custom-scheme account URI.
 */
package account.presentation

import androidx.navigation.NavDeepLinkDslBuilder

internal object MyAccountDeepLinkBuilder : (NavDeepLinkDslBuilder) -> Unit {
    override fun invoke(builder: NavDeepLinkDslBuilder) {
        with(builder) {
            uriPattern = "omniapp://my-account"
        }
    }
}
