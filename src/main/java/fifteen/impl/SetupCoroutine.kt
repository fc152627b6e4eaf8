/*
 * Fetches client credentials using the environment and auth tokens, each prefixed with "JWT"; on
 * success it hands the response to the provider and then runs the optional callback.
 */
package fifteen.impl

import timber.log.Timber

suspend fun setup(p: FifteenHardwareProvider, onSuccess: (() -> Unit)?) {
    val apiService = p.fifteenApiService
    val baseUrl = p.configManager.getBaseEndpoint()
    val authTokenFormatted = "JWT ${p.configManager.getEnvironmentToken()}"
    val tokenFormatted = "JWT ${p.configManager.getAuthToken()}"

    val response = apiService.getClientCredentials(baseUrl, authTokenFormatted, tokenFormatted)
    if (response.isSuccessful) {
        p.onInitResponse(response)
        Timber.d("Authenticate success")
        onSuccess?.invoke()
    } else {
        // On failure only the error body is logged, and onSuccess never runs.
        Timber.d("Authenticate error ${response.errorBody()}")
    }
}
