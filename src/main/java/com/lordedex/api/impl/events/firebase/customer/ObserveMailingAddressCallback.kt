/*
 * Copies each non-null mailing address string from Firebase into the logged-in customer's
 * mailingAddressDisplay. The result is stored in the shared customer state flow and handed to
 * didUpdate.
 */
package com.lordedex.api.impl.events.firebase.customer

import com.lordedex.api.impl.events.firebase.FirebaseObserver
import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.impl.utils.states.loggedInCustomer
import com.lordedex.api.impl.utils.states.updateCustomer

internal class ObserveMailingAddressCallback(
    private val didUpdate: (Customer) -> Unit,
) : (FirebaseObserver.Update<String>) -> Unit {

    override fun invoke(it: FirebaseObserver.Update<String>) {
        // A null update keeps the old address, but an empty string is still applied.
        it.value?.let { value ->
            CustomerPropertiesFirebaseObserver.customerStateFlow.value.loggedInCustomer()?.copy(mailingAddressDisplay = value)
                ?.apply {
                    // This runs only when a customer is logged in; otherwise the copy is null and
                    // nothing is stored.
                    CustomerPropertiesFirebaseObserver.customerStateFlow.updateCustomer(this)
                    didUpdate(this)
                }
        }
    }
}
