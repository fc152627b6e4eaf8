/*
 * Keeps one process-wide registry of live mutable Firebase observables in a concurrent queue, so
 * they can be found and resubscribed by type. Observables add themselves when constructed and
 * remove themselves on dispose.
 */
package com.lordedex.api.impl.events.firebase

import com.lordedex.api.impl.events.firebase.rental.MutableRentalFirebaseObservable
import java.util.concurrent.ConcurrentLinkedQueue

object MutableFirebaseObservables {

    /**
     * ConcurrentLinkedQueue lets one thread iterate while others add or remove. Its iterators are
     * weakly consistent and never throw ConcurrentModificationException.
     */
    val observers = ConcurrentLinkedQueue<MutableFirebaseObservable<out Any>>()

    fun add(firebaseObserver: MutableFirebaseObservable<out Any>) {
        observers.add(firebaseObserver)
    }

    fun remove(firebaseObserver: MutableFirebaseObservable<out Any>) {
        observers.remove(firebaseObserver)
    }

    /**
     * Builds a new snapshot list on every read, so callers can iterate it while the registry
     * changes.
     */
    val mutableVehicleObservables: List<MutableVehicleFirebaseObservable> get() {
        return arrayListOf<MutableVehicleFirebaseObservable>().also { list ->
            observers.forEach { if (it is MutableVehicleFirebaseObservable) list.add(it) }
        }
    }

    internal val mutableRentalObservables: List<MutableRentalFirebaseObservable> get() {
        return arrayListOf<MutableRentalFirebaseObservable>().also { list ->
            observers.forEach { if (it is MutableRentalFirebaseObservable) list.add(it) }
        }
    }
}
