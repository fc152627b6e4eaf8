/*
 * Keeps the logged-in customer's driver's license in step with a Firebase observer. Each non-null
 * update is copied into the current customer, stored back into the shared customer state flow, and
 * then passed to didUpdate.
 */
package com.lordedex.api.impl.events.firebase.customer

import com.lordedex.api.impl.events.firebase.FirebaseObserver
import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.impl.responses.Customer.DriversLicense
import com.lordedex.api.impl.utils.states.loggedInCustomer
import com.lordedex.api.impl.utils.states.updateCustomer

internal class ObserveLicenseCallback(
    private val didUpdate: (Customer) -> Unit,
) : (FirebaseObserver.Update<DriversLicense>) -> Unit {

    /**
     * A null value, or no logged-in customer, leaves state untouched and skips didUpdate.
     */
    override fun invoke(it: FirebaseObserver.Update<DriversLicense>) {
        it.value?.let { value ->
            CustomerPropertiesFirebaseObserver.customerStateFlow.value.loggedInCustomer()?.copy(driversLicenseResponse = value)
                ?.apply {
                    // Order matters here: the shared flow is written before didUpdate is called
                    // with the same copy.
                    CustomerPropertiesFirebaseObserver.customerStateFlow.updateCustomer(this)
                    didUpdate(this)
                }
        }
    }
}
