/*
 * Forwards each LatLng passed to onLocationChange to the update callback unchanged; dispose asks
 * LocationUtil to remove this instance from its observables.
 */
package com.lordedex.api.impl.observables

import com.google.android.gms.maps.model.LatLng
import com.lordedex.api.impl.utils.LocationUtil
import com.lordedex.api.interfaces.Error
import com.lordedex.api.interfaces.Observable

open class LocationObservable(private val catch: (Error) -> Unit, private val update: (LatLng) -> Unit) : Observable {

    override fun dispose() {
        LocationUtil.removeObservable(this)
    }

    fun onLocationChange(state: LatLng) {
        update(state)
    }

}
