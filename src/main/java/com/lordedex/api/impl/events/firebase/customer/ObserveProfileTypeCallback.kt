/*
 * Feeds the raw profile type string from Firebase into the logged-in customer's profileTypeString.
 * The copy is saved in the shared customer state flow before didUpdate is notified.
 */
package com.lordedex.api.impl.events.firebase.customer

import com.lordedex.api.impl.events.firebase.FirebaseObserver
import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.impl.utils.states.loggedInCustomer
import com.lordedex.api.impl.utils.states.updateCustomer

internal class ObserveProfileTypeCallback(
    private val didUpdate: (Customer) -> Unit
) : (FirebaseObserver.Update<String>) -> Unit {

    override fun invoke(it: FirebaseObserver.Update<String>) {
        // The string is stored without any check, and a null update changes nothing.
        it.value?.let { value ->
            CustomerPropertiesFirebaseObserver.customerStateFlow.value.loggedInCustomer()?.copy(profileTypeString = value)
                ?.apply {
                    // Writing shared state first keeps it and the didUpdate argument as the same
                    // copy.
                    CustomerPropertiesFirebaseObserver.customerStateFlow.updateCustomer(this)
                    didUpdate(this)
                }
        }
    }

}
