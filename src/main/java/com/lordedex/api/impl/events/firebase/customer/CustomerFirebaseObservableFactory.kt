/*
 * Builds a new CustomerFirebaseObservable on each create call, passing the id and both callbacks
 * through unchanged.
 */
package com.lordedex.api.impl.events.firebase.customer

import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.interfaces.Error

class CustomerFirebaseObservableFactory {

    fun create(customerId: Long, catch: (Error) -> Unit, update: (Customer) -> Unit) =
        CustomerFirebaseObservable(customerId, catch, update)
}
