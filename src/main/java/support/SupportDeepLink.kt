package support

import androidx.navigation.NavDeepLinkDslBuilder

/**
 * Deep link to the support screen, taking no arguments.
 */
val SupportDeepLink: NavDeepLinkDslBuilder.() -> Unit = {
    uriPattern = "omniapp://support"
}
