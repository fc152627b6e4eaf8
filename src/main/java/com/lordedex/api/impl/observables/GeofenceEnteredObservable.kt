/*
 * Holds a callback for geofence entries: onGeofenceEnter passes the given AppNotificationInfo
 * straight to update, and dispose asks GeofenceHelperImpl to remove this instance from its
 * observables.
 */
package com.lordedex.api.impl.observables

import com.lordedex.api.impl.responses.AppNotificationInfo
import com.lordedex.api.impl.utils.geofence.GeofenceHelperImpl
import com.lordedex.api.interfaces.Error
import com.lordedex.api.interfaces.Observable

open class GeofenceEnteredObservable(private val catch: (Error) -> Unit, private val update: (AppNotificationInfo) -> Unit):
        Observable {

    override fun dispose() {
        GeofenceHelperImpl.removeObservable(this)
    }

    fun onGeofenceEnter(appNotificationInfo: AppNotificationInfo) = update(appNotificationInfo)

}
