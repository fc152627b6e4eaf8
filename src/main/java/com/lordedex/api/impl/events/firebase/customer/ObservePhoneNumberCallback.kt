/*
 * Keeps the logged-in customer's phone number current. Each non-null string from Firebase replaces
 * phoneNumber in a copy, which is written to the shared state flow and then sent to didUpdate.
 */
package com.lordedex.api.impl.events.firebase.customer

import com.lordedex.api.impl.events.firebase.FirebaseObserver
import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.impl.utils.states.loggedInCustomer
import com.lordedex.api.impl.utils.states.updateCustomer

internal class ObservePhoneNumberCallback(
    private val didUpdate: (Customer) -> Unit,
) : (FirebaseObserver.Update<String>) -> Unit {

    override fun invoke(it: FirebaseObserver.Update<String>) {
        // A null update leaves the stored number as it was.
        it.value?.let { value ->
            CustomerPropertiesFirebaseObserver.customerStateFlow.value.loggedInCustomer()?.copy(phoneNumber = value)
                ?.apply {
                    // This is skipped entirely when loggedInCustomer() gives null.
                    CustomerPropertiesFirebaseObserver.customerStateFlow.updateCustomer(this)
                    didUpdate(this)
                }
        }
    }
}
