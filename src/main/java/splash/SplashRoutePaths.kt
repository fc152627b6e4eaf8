package splash

import androidx.navigation.NamedNavArgument

/**
 * Route text of the splash destinations, with the arguments each declares.
 */
internal enum class SplashRoutePaths(val route: String, val arguments: List<NamedNavArgument> = emptyList()) {
    SPLASH("splash/main"),
}
