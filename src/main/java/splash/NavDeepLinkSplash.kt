/*
 * Deep-link builder block that sets the URI pattern opening the splash destination.
 */
package splash

import androidx.navigation.NavDeepLinkDslBuilder

val NavDeepLinkSplash : NavDeepLinkDslBuilder.()  -> Unit={
    uriPattern = "omniapp://splash"
}
