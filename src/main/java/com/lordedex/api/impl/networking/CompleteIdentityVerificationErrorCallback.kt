/*
 * Error callback that ignores the error and runs the completion.
 */
package com.lordedex.api.impl.networking

import com.lordedex.api.interfaces.Error

internal class CompleteIdentityVerificationErrorCallback(val complete: () -> Unit): (Error) -> Unit {
	override fun invoke(it: Error) {
		this.complete()
	}
}
