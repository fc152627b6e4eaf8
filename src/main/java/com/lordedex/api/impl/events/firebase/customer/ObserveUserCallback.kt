/*
 * Replaces the logged-in customer's user with each non-null User from Firebase, then stores the
 * copy in the shared state flow and passes it to didUpdate. A user whose isActive is false also
 * triggers a logout, using the context held by CustomerPropertiesFirebaseObserver.
 */
package com.lordedex.api.impl.events.firebase.customer

import com.lordedex.api.impl.events.firebase.FirebaseObserver
import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.impl.responses.User
import com.lordedex.api.impl.utils.states.loggedInCustomer
import com.lordedex.api.impl.utils.states.updateCustomer
import com.lordedex.api.interfaces.Lordedex

internal class ObserveUserCallback(
    private val didUpdate: (Customer) -> Unit,
) : (FirebaseObserver.Update<User>) -> Unit {

    override fun invoke(it: FirebaseObserver.Update<User>) {
        it.value?.let { value ->
            CustomerPropertiesFirebaseObserver.customerStateFlow.value.loggedInCustomer()?.let { customer ->
                // A user marked inactive is logged out
                if (value.isActive == false) {
                    // The context is held weakly, so if it has been collected, no logout is
                    // started.
                    CustomerPropertiesFirebaseObserver.contextWeakRef.get()?.let {
                        Lordedex.instance.logout(it, ObserveUserLogoutErrorCallback, ObserveUserLogoutDoneCallback)
                    }
                }
                // The user is still copied in after the logout call, whether inactive or not.
                customer.copy(user = value).apply {
                    CustomerPropertiesFirebaseObserver.customerStateFlow.updateCustomer(this)
                    didUpdate(this)
                }
            }
        }
    }

}
