/*
 * An Observable whose underlying subscription can be rebuilt, either as it is or for a given
 * vehicleId.
 */
package com.lordedex.api.impl.events.firebase

import com.lordedex.api.interfaces.Observable

interface MutableFirebaseObservable<T>: Observable {
    fun recreateObservable()
    fun recreateObservable(vehicleId: T)
}
