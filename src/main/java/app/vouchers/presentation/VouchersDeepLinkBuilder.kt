package app.vouchers.presentation

import androidx.navigation.NavDeepLinkDslBuilder

/**
 * The pattern has no placeholders, so this deep link passes no arguments.
 */
internal val vouchersDeepLinkBuilder: NavDeepLinkDslBuilder.() -> Unit = {
    uriPattern = "exampleapp://vouchers"
}
