/*
 * Contract for geofence handling. Callers register or remove observers that receive
 * AppNotificationInfo when a geofence is entered, and start listening for a set of services. Entry
 * events are routed to `handleGeofenceTransitionEnter` by request id. The remaining two methods
 * reset the record of already-dispatched events and the initialization flag.
 */
package com.lordedex.api.impl.utils.geofence

import android.content.Context
import com.lordedex.api.impl.networking.LordedexImpl
import com.lordedex.api.impl.observables.GeofenceEnteredObservable
import com.lordedex.api.impl.responses.AppNotificationInfo
import com.lordedex.api.impl.responses.Service
import com.lordedex.api.interfaces.Error

interface GeofenceHelper {
    fun addObservable(
        `catch`: (error: Error) -> Unit,
        appNotificationInfo: (appNotificationInfo: AppNotificationInfo) -> Unit
    ): GeofenceEnteredObservable
    fun removeObservable(enteredObservable: GeofenceEnteredObservable)
    fun startGeofenceServiceListener(
        context: Context,
        services: Set<Service>,
        lordedexImpl: LordedexImpl,
        `catch`: (error: Error) -> Unit
    )
    fun handleGeofenceTransitionEnter(context: Context, requestId: String)
    fun clear()
    fun resetGeofenceServiceInitialized()
}
