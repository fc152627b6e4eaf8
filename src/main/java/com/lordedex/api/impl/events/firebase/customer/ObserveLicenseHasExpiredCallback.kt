/*
 * Applies Firebase updates of the license-expired flag to the logged-in customer. The changed copy
 * is written into the shared customer state flow and then reported through didUpdate.
 */
package com.lordedex.api.impl.events.firebase.customer

import com.lordedex.api.impl.events.firebase.FirebaseObserver
import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.impl.utils.states.loggedInCustomer
import com.lordedex.api.impl.utils.states.updateCustomer

internal class ObserveLicenseHasExpiredCallback(
    private val didUpdate: (Customer) -> Unit
) : (FirebaseObserver.Update<Boolean>) -> Unit {

    override fun invoke(it: FirebaseObserver.Update<Boolean>) {
        // A null flag returns early and keeps the previous value.
        val value = it.value ?: return
        // Without a logged-in customer the chain stops here, and didUpdate is not called.
        CustomerPropertiesFirebaseObserver.customerStateFlow.value.loggedInCustomer()
            ?.copy(licenseHasExpired = value)
            ?.apply {
                CustomerPropertiesFirebaseObserver.customerStateFlow.updateCustomer(this)
                didUpdate(this)
            }
    }

}
