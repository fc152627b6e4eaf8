/*
 * Deep-link builder callback that sets the single URI pattern this destination answers to.
 */
package app.history.ui

import androidx.navigation.NavDeepLinkDslBuilder

object HistoryDeepLinkBuilder : (NavDeepLinkDslBuilder) -> Unit {
    override fun invoke(builder: NavDeepLinkDslBuilder) {
        builder.apply { uriPattern = "omniapp://history" }
    }
}
