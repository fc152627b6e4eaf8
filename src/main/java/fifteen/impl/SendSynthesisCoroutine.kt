/*
 * Builds a synthesis from bike data and the BLE outcome, then posts it to the configured base
 * endpoint with the environment and auth tokens, each prefixed with "JWT".
 */
package fifteen.impl

import app.bike.sync.toFifteenSynthesis
import io.birota.zoovble.model.bike.BikeData
import timber.log.Timber

suspend fun sendSynthesis(p: FifteenHardwareProvider, data: BikeData, bleSuccess: Boolean?) {
    val apiService = p.fifteenApiService
    val baseUrl = p.configManager.getBaseEndpoint()
    val envTokenFormatted = "JWT ${p.configManager.getEnvironmentToken()}"
    val authTokenFormatted = "JWT ${p.configManager.getAuthToken()}"

    // bleSuccess may be null and goes to the converter unchanged.
    val synthesis = data.toFifteenSynthesis(bleSuccess)
    apiService.postBLESynthesis(baseUrl, envTokenFormatted, authTokenFormatted, synthesis)
    Timber.d("Synthesis sent successfully")
}
