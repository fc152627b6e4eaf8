package fifteen.impl

import app.bike.sync.BikeDataMapper
import io.birota.zoovble.model.bike.BikeData
import timber.log.Timber

suspend fun sendSynthesis(p: FifteenHardwareProvider, data: BikeData, bleSuccess: Boolean?) {
    val apiService = p.fifteenApiService
    val baseUrl = p.configManager.baseEndpoint
    // Both headers get the "JWT " prefix; the environment token goes before the auth token.
    val envTokenFormatted = "JWT ${p.configManager.environmentToken}"
    val authTokenFormatted = "JWT ${p.configManager.authToken}"

    // bleSuccess may be null and is handed to the mapper as is.
    val synthesis = BikeDataMapper.toFifteenSynthesis(data, bleSuccess)
    apiService.postBLESynthesis(baseUrl, envTokenFormatted, authTokenFormatted, synthesis)
    Timber.d("Synthesis sent successfully")
}
