/*
 * Deep link pattern whose {stationId} placeholder fills the navigation argument of that name.
 */
package stations.screen

import androidx.navigation.NavDeepLinkDslBuilder

val StationDetailsDeepLinkBuilder: NavDeepLinkDslBuilder.() -> Unit = {
    uriPattern = "omniapp://stations/{stationId}"
}
