/*
 * Sets the deep-link pattern that matches one fixed app-scheme URI.
 */
package wash

import androidx.navigation.NavDeepLinkDslBuilder

internal object WashDeepLinkBuilder : (NavDeepLinkDslBuilder) -> Unit {
    override fun invoke(builder: NavDeepLinkDslBuilder) {
        builder.uriPattern = "exampleapp://wash-with-app"
    }
}
