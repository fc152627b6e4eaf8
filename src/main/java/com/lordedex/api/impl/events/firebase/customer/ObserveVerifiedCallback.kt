/*
 * Reacts to a Boolean verification update by copying the logged-in customer with the new
 * isVerified value, writing it back to the shared customer state flow, then passing it to
 * didUpdate.
 */
package com.lordedex.api.impl.events.firebase.customer

import com.lordedex.api.impl.events.firebase.FirebaseObserver
import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.impl.utils.states.loggedInCustomer
import com.lordedex.api.impl.utils.states.updateCustomer

internal class ObserveVerifiedCallback(
    private val didUpdate: (Customer) -> Unit,
) : (FirebaseObserver.Update<Boolean>) -> Unit {
    override fun invoke(update: FirebaseObserver.Update<Boolean>) {
        val isCustomerVerified = update.value ?: return

        val customerFlow = CustomerPropertiesFirebaseObserver.customerStateFlow
        val flow = customerFlow.value

        // Nothing is written or reported when no customer is logged in.
        val customer = flow.loggedInCustomer()?.copy(isVerified = isCustomerVerified) ?: return

        customerFlow.updateCustomer(customer)
        didUpdate(customer)
    }
}
