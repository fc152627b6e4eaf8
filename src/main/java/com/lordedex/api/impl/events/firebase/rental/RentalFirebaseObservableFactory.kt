/*
 * Builds a MutableRentalFirebaseObservable. Construction itself registers it and, with a non-null
 * customerId, attaches it to the shared rental observer.
 */
package com.lordedex.api.impl.events.firebase.rental

import com.lordedex.api.impl.responses.Rental
import com.lordedex.api.interfaces.Error

class RentalFirebaseObservableFactory {
    fun create(
        customerId: Long?,
        `catch`: (Error) -> Unit,
        update: (Rental?) -> Unit,
    ): MutableRentalFirebaseObservable = MutableRentalFirebaseObservable(customerId, catch = `catch`, update = update)
}
