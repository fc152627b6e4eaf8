package com.lordedex.api.impl.networking.repository

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.google.gson.JsonParseException
import com.lordedex.api.impl.responses.VehicleMarkerType
import com.lordedex.api.impl.utils.GsonUtil
import timber.log.Timber

/**
* Listener that reads a map of vehicle marker types from the snapshot.
* Each key is the ID of a vehicle marker type; all of the IDs are collected and passed on to [complete].
*/
class VehicleMarkerTypeIdsListener(
    private val complete: (vehicleMarkerTypesIds: List<Long>) -> Unit
) : ValueEventListener {

    override fun onDataChange(dataSnapshot: DataSnapshot) {
        val vehicleMarkerTypesMapTypeToken = VehicleMarkerTypeIdsTypeToken()
        val vehicleMarkerTypeMapType = vehicleMarkerTypesMapTypeToken.type

        // The snapshot value becomes a JSON tree so Gson can bind it to the typed map; a parse
        // failure is logged and gives null.
        val vehicleMarkerTypesMap: Map<Long, VehicleMarkerType>? = try {
            GsonUtil.GSON.fromJson(
                GsonUtil.GSON.toJsonTree(dataSnapshot.value), vehicleMarkerTypeMapType
            )
        } catch (e: JsonParseException) {
            Timber.e(e)
            null
        }
        
        // complete is always called here, with an empty list when no map was read.
        val vehicleMarkerTypesIds = mutableListOf<Long>()
        vehicleMarkerTypesMap?.keys?.let { vehicleMarkerTypesIds.addAll(it) }
        complete(vehicleMarkerTypesIds)
    }

    /**
     * Cancellation is ignored, so complete is never called in that case.
     */
    override fun onCancelled(databaseError: DatabaseError) {
        // Don't care
    }
}
