/*
 * Reflects the registration-completed flag from Firebase on the logged-in customer. The changed
 * copy is put in the shared state flow and then handed to didUpdate.
 */
package com.lordedex.api.impl.events.firebase.customer

import com.lordedex.api.impl.events.firebase.FirebaseObserver
import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.impl.utils.states.loggedInCustomer
import com.lordedex.api.impl.utils.states.updateCustomer

internal class ObserveRegistrationCompletedCallback(
    private val didUpdate: (Customer) -> Unit,
) : (FirebaseObserver.Update<Boolean>) -> Unit {

    override fun invoke(it: FirebaseObserver.Update<Boolean>) {
        // Both true and false are applied; only null is ignored.
        it.value?.let { value ->
            CustomerPropertiesFirebaseObserver.customerStateFlow.value.loggedInCustomer()?.copy(registrationCompleted = value)
                ?.apply {
                    // Nothing runs here if no customer is logged in.
                    CustomerPropertiesFirebaseObserver.customerStateFlow.updateCustomer(this)
                    didUpdate(this)
                }
        }
    }
}
