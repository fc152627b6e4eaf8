/*
 * Sets up the navigation deep link for the payments screen by giving it a URI pattern.
 */
package app.payments.presentation

import androidx.navigation.NavDeepLinkDslBuilder

val PaymentsDeepLinkBuilder: NavDeepLinkDslBuilder.() -> Unit = {

  uriPattern = "omniapp://payments"
}
