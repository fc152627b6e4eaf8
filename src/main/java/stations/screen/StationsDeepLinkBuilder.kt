/*
 * Deep link pattern for the stations destination, with no arguments.
 */
package stations.screen

import androidx.navigation.NavDeepLinkDslBuilder

val StationsDeepLinkBuilder: NavDeepLinkDslBuilder.() -> Unit = {
    uriPattern = "omniapp://stations"
}
