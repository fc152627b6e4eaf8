/*
 * Posts the request to the provider's API service with the configured base endpoint and
 * JWT-prefixed environment and auth headers, then logs the feedback object's vin.
 */
package app.selralin.comm

import timber.log.Timber
import app.selralin.model.BleFeedbackRequest

internal class SendBleFeedback(
    private val provider: SelralinHardwareProvider,
    private val request: BleFeedbackRequest,
    private val feedback: BleFeedbackRequest
) {
    suspend fun invoke() {
        val apiService = provider.selralinApiService
        val authPreferences = this.provider.apiConfig
        val baseEndpoint = authPreferences.getBaseEndpoint()
        val environmentHeader = "JWT ${authPreferences.getEnvironmentToken()}"
        val authHeader = "JWT ${authPreferences.getAuthToken()}"
        apiService.postSelralinBleFeedback(baseEndpoint, environmentHeader, authHeader, this.request)
        // Runs only after the post returns, so a thrown failure skips this log.
        Timber.d("Sending feedback for %s", this.feedback.vin)
    }
}
