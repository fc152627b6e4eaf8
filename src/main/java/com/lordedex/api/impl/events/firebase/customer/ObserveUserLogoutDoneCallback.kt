/*
 * No-op completion handler for the logout started for an inactive user.
 */
package com.lordedex.api.impl.events.firebase.customer

internal object ObserveUserLogoutDoneCallback : () -> Unit {
    override fun invoke() {}
}
