/*
 * Registers a customer's callbacks with the shared CustomerPropertiesFirebaseObserver when
 * constructed, and unregisters them on dispose.
 */
package com.lordedex.api.impl.events.firebase.customer

import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.interfaces.Error
import com.lordedex.api.interfaces.Observable

class CustomerPropertiesFirebaseObservable(
    customerId: Long,
    private val catch: (Error) -> Unit,
    private val update: (Customer) -> Unit
) : Observable {

    init {
        CustomerPropertiesFirebaseObserver.addCallback(customerId, catch, update)
    }

    override fun dispose() {
        // Passes the same update lambda that the constructor registered, so removal refers to that
        // stored instance.
        CustomerPropertiesFirebaseObserver.removeCallback(update)
    }
}
