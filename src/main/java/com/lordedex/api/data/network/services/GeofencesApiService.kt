/*
 * Fetches the list of geofences from a v2 path resolved against the Retrofit base URL.
 */
package com.lordedex.api.data.network.services

import com.lordedex.api.impl.responses.Geofence
import retrofit2.http.GET

interface GeofencesApiService {
    @GET("/api/v2/geofences/")
    suspend fun getGeofences(): List<Geofence>
}
