/*
 * Fetches the settings object from the v2 settings endpoint in a single suspend call.
 */
package com.lordedex.api.data.network.services

import com.lordedex.api.impl.responses.Settings
import retrofit2.http.GET

interface SettingsService {

    @GET("/api/v2/settings/")
    suspend fun getSettings(): Settings
}
