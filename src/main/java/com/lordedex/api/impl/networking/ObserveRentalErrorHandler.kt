/*
 * Rethrows each reported error, so the failure leaves the caller.
 */
package com.lordedex.api.impl.networking

import com.lordedex.api.interfaces.Error

internal object ObserveRentalErrorHandler: (Error) -> Unit {
	override fun invoke(it: Error) {
		throw it
	}
}
