package com.lordedex.api.impl.utils

import timber.log.Timber

import android.app.IntentService
import android.content.Intent
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.location.GeofenceStatusCodes
import com.google.android.gms.location.GeofencingEvent
import com.lordedex.api.impl.utils.geofence.GeofenceHelperImpl
import com.lordedex.api.utils.LogUtil

/**
 * Listener for geofence transition changes.
 *
 *
 * Receives geofence transition events from Location Services in the form of an Intent containing
 * the transition type and geofence id(s) that triggered the transition.
 */
class GeofenceTransitionsIntentService : IntentService("GeofenceTransitionsIntentService") {

    private fun handleEvent(event: GeofencingEvent) {
        // Only transition value 1 is handled. Each triggering geofence is passed to the enter
        // handler by its request id, and other transitions are ignored.
        if (event.geofenceTransition == 1) {
            for (geofence in event.triggeringGeofences.orEmpty()) {
                GeofenceHelperImpl.handleGeofenceTransitionEnter(applicationContext, geofence.requestId)
            }
        }
    }

    /**
     * Handles incoming intents.
     *
     * @param intent sent by Location Services.
     */
    override fun onHandleIntent(intent: Intent?) {
        // A null intent carries no event, so there is nothing to handle.
        if (intent == null) {
            return
        }

        val geofencingEvent = GeofencingEvent.fromIntent(intent)

        // If there's no transition or error, then exit.
        if (geofencingEvent == null) {
            return
        }

        // Log and exit if the event reports an error.
        if (geofencingEvent.errorCode != -1) {
            val errorMessage = when (geofencingEvent.errorCode) {
                GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE -> "GEOFENCE_NOT_AVAILABLE"
                GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES -> "GEOFENCE_TOO_MANY_GEOFENCES"
                GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS -> "GEOFENCE_TOO_MANY_PENDING_INTENTS"
                GeofenceStatusCodes.GEOFENCE_INSUFFICIENT_LOCATION_PERMISSION -> "GEOFENCE_INSUFFICIENT_LOCATION_PERMISSION"
                else -> CommonStatusCodes.getStatusCodeString(geofencingEvent.errorCode)
            }
            val logMessage = "GeofenceTransitionsIntentService $errorMessage"
            timber.log.Timber.e(logMessage)

            // The error goes both to Timber and to the geofence log kept by LogUtil.
            LogUtil.geofence(applicationContext, logMessage)

            return
        }

        // Handle the event:
        handleEvent(geofencingEvent)
    }

}
