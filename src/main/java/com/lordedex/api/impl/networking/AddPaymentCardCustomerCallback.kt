/*
 * Wraps a customer-result callback so it ignores the customer and hands the caller back the
 * captured card.
 */
package com.lordedex.api.impl.networking

import com.lordedex.api.impl.responses.CreditCard
import com.lordedex.api.impl.responses.Customer

internal class AddPaymentCardCustomerCallback(val complete: (CreditCard) -> Unit,
	val creditCard: CreditCard): (Customer) -> Unit {
	/**
	 * The customer argument is unused.
	 */
	override fun invoke(customer: Customer) {
		this.complete(this.creditCard)
	}
}
