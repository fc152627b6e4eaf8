/*
 * Shares one Firebase rental observer, bound to a single customer at a time, among every
 * registered callback. Each update is stored, run through the damage info cache step and then
 * passed to the queued callbacks, and callbacks added later get the stored rental replayed. The
 * observer is torn down only once the queue is empty.
 */
package com.lordedex.api.impl.events.firebase.rental

import com.lordedex.api.impl.cache.damage.DamageInfoCacheManager
import com.lordedex.api.impl.events.firebase.FirebaseObservable
import com.lordedex.api.impl.responses.Rental
import com.lordedex.api.impl.utils.FirebaseUtil
import com.lordedex.api.interfaces.Error
import timber.log.Timber
import java.util.concurrent.ConcurrentLinkedQueue

internal object RentalFirebaseObservable {
    private const val TAG = "RentalFirebaseObservable"

    private val updateCallbacks = ConcurrentLinkedQueue<(Rental?) -> Unit>()

    private var firebaseObservable: FirebaseObservable<Rental>? = null
    private var customerId: Long? = null

    private var lastUpdatedRental: Rental? = null
    /**
     * Separates "no update yet" from "the update was null", so replay happens only after the first
     * snapshot.
     */
    private var firstUpdateReceived: Boolean = false

    // Keeps the damage info cache in step with the rental's state, then calls complete
    private fun checkRentalCache(rental: Rental?, complete: () -> Unit) {
        rental?.vehicle?.let { vehicle ->
            if (rental.isCancelled || rental.isCompleted) {
                DamageInfoCacheManager.getInstance()?.onRentalEnd()
                DamageInfoCacheManager.getInstance()?.deleteDamageInfo(rental.id, vehicle.id)
                complete()
            } else {
                DamageInfoCacheManager.getInstance()?.onRentalStart()
                DamageInfoCacheManager.getInstance()?.fetchDamageInfo(
                    rental.id,
                    vehicle.id,
                    { Timber.d(it.message ?: "Failed to fetch damage Info"); complete() },
                    { complete() },
                )
            }
        } ?: complete()
    }

    private fun create(customerId: Long) {
        this.customerId = customerId
        firebaseObservable = FirebaseObservable(
            FirebaseUtil.rootFirebasePath,
            String.format(FirebaseUtil.rentalFirebasePath, this.customerId),
            Rental::class.java,
            { update ->
                firstUpdateReceived = true
                lastUpdatedRental = update.value
                // Callbacks are notified only after the cache step calls complete. That happens
                // after deletion, after the damage fetch succeeds or fails, or at once when the
                // rental or its vehicle is null.
                checkRentalCache(update.value) { processUpdate(update.value) }
            },
            { snapshot, complete ->
                complete(snapshot.value?.let { FirebaseUtil.deserializeRental(it) })
            },
        )
    }

    private fun dispose() {
        if (updateCallbacks.isEmpty()) {
            firebaseObservable?.dispose()
            firebaseObservable = null
            customerId = null
            // lastUpdatedRental is kept, but resetting this flag stops it from being replayed to
            // the next customer's callbacks.
            firstUpdateReceived = false
        }
    }

    fun addCallback(
        customerId: Long,
        `catch`: (Error) -> Unit,
        update: (Rental?) -> Unit,
    ) {
        if (this.customerId == null) {
            create(customerId)
        }

        // A different customer id is rejected through catch while another customer's observer is
        // active.
        if (this.customerId == null || customerId != this.customerId) {
            `catch`(Error(Exception("Trying to attach rental observer to another customer id when one is active")))
        } else {
            updateCallbacks.add(update)

            if (firstUpdateReceived) {
                update(lastUpdatedRental)
            }
        }
    }

    fun processUpdate(rental: Rental?) {
        // Iterating the concurrent queue does not fail if a callback adds or removes callbacks
        // meanwhile.
        for (update in updateCallbacks) {
            update(rental)
        }
    }

    fun removeCallback(update: (Rental?) -> Unit) {
        updateCallbacks.remove(update)
        dispose()
    }
}
