/*
 * Gives one caller a rental observer whose customer can change over time, and it stays registered
 * in MutableFirebaseObservables until dispose. Its update callback is attached to the shared
 * RentalFirebaseObservable for the current customer, or it posts null on the UI thread when there
 * is none.
 */
package com.lordedex.api.impl.events.firebase.rental

import com.lordedex.api.impl.events.firebase.MutableFirebaseObservable
import com.lordedex.api.impl.events.firebase.MutableFirebaseObservables
import com.lordedex.api.impl.responses.Rental
import com.lordedex.api.impl.utils.runOnUiThread
import com.lordedex.api.interfaces.Error

class MutableRentalFirebaseObservable(
    customerId: Long?,
    private val `catch`: (Error) -> Unit,
    private val update: (Rental?) -> Unit,
) : MutableFirebaseObservable<Long> {
    private var lastCustomerId: Long? = null

    init {
        MutableFirebaseObservables.add(this)

        lastCustomerId = customerId

        if (customerId == null) {
            runOnUiThread {
                update(null)
            }
        } else {
            RentalFirebaseObservable.addCallback(customerId, `catch`, update)
        }
    }

    override fun dispose() {
        MutableFirebaseObservables.remove(this)

        lastCustomerId?.let {
            RentalFirebaseObservable.removeCallback(update)
        }
    }

    override fun recreateObservable() {
        lastCustomerId?.let {
            lastCustomerId = null

            RentalFirebaseObservable.removeCallback(update)

            runOnUiThread {
                update(null)
            }
        }
    }

    override fun recreateObservable(customerId: Long) {
        if (lastCustomerId == null || lastCustomerId != customerId) {
            lastCustomerId = customerId

            // Removing first keeps the callback from being queued twice. If it was the only
            // callback, the shared observer resets, so a switch from customer 5 to 7 lets
            // addCallback create a fresh observer for 7 instead of rejecting it.
            RentalFirebaseObservable.removeCallback(update)
            RentalFirebaseObservable.addCallback(customerId, `catch`, update)
        }
    }
}
