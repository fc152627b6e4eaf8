/*
 * Sets the deep link builder's URI pattern to the home URI.
 */
package app.defaults

import androidx.navigation.NavDeepLinkDslBuilder

object HomeDeepLink : (NavDeepLinkDslBuilder) -> Unit {
  override fun invoke(builder: NavDeepLinkDslBuilder) {
    builder.uriPattern = "omniapp://home"
  }
}
