/*
 * Tracks the customer's paid-drive count from Firebase. A non-null Int is copied into
 * numOfPaidDrives of the logged-in customer, which is then saved to the shared state flow and
 * passed to didUpdate.
 */
package com.lordedex.api.impl.events.firebase.customer

import com.lordedex.api.impl.events.firebase.FirebaseObserver
import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.impl.utils.states.loggedInCustomer
import com.lordedex.api.impl.utils.states.updateCustomer

internal class ObserveNumberOfPaidDrivesCallback(
    private val didUpdate: (Customer) -> Unit
) : (FirebaseObserver.Update<Int>) -> Unit {

    override fun invoke(it: FirebaseObserver.Update<Int>) {
        // Null counts are ignored, while zero is a real value and is applied like any other.
        it.value?.toInt()?.let { value ->
            CustomerPropertiesFirebaseObserver.customerStateFlow.value.loggedInCustomer()?.copy(numOfPaidDrives = value)
                ?.apply {
                    CustomerPropertiesFirebaseObserver.customerStateFlow.updateCustomer(this)
                    // didUpdate receives the same customer that was just stored.
                    didUpdate(this)
                }
        }
    }

}
