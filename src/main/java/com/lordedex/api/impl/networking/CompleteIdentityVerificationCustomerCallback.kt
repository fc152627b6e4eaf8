/*
 * Customer callback that ignores the customer and runs the no-argument completion.
 */
package com.lordedex.api.impl.networking

import com.lordedex.api.impl.responses.Customer

internal class CompleteIdentityVerificationCustomerCallback(
	val complete: () -> Unit): (Customer) -> Unit {
	override fun invoke(customer: Customer) {
		this.complete()
	}
}
