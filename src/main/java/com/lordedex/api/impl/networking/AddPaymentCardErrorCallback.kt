/*
 * Error callback that drops the error and completes with the captured card, just as success does.
 */
package com.lordedex.api.impl.networking

import com.lordedex.api.impl.responses.CreditCard
import com.lordedex.api.interfaces.Error

internal class AddPaymentCardErrorCallback(val complete: (CreditCard) -> Unit,
	val creditCard: CreditCard): (Error) -> Unit {
	override fun invoke(it: Error) {
		this.complete(this.creditCard)
	}
}
