/*
 * UI-thread step that tells the receiver the auth token expired.
 */
package com.lordedex.api.impl.networking

internal object ExpiredTokenOnErrorUiAction: () -> Unit {
	override fun invoke() {
		AuthenticationExpiredReceiver.onAuthTokenExpired()
	}
}
