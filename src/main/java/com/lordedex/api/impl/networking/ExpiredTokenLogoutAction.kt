/*
 * Logs out after a token expires, but only if a stored authorization token exists.
 */
package com.lordedex.api.impl.networking

internal class ExpiredTokenLogoutAction(val impl: LordedexImpl): () -> Unit {
	override fun invoke() {
		// Clearing the token before logout makes a repeat call see an empty token and do nothing.
		if (this.impl.authenticationUtils.getAuthorizationToken(
				this.impl.applicationContext).length > 0) {
			this.impl.authenticationUtils.clearAuthorizationToken(
				this.impl.applicationContext)
			this.impl.logout(this.impl.applicationContext, ExpiredTokenOnErrorHandler,
				ExpiredTokenOnSuccessHandler)
		}
	}
}
