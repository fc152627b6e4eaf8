package telsalin

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock
import telematics.BleTelematicsRequest
import timber.log.Timber

/**
 * A coroutine lambda that sends all cached BLE telematics requests to the INVERS Telsalin API and clears them.
 * Synchronization is done through [bleConnectionState] to ensure single access to the cache at a time.
 * Once done, it calls [onComplete].
 * @param provider The [InversTelsaLinHardwareProvider] instance.
 * @param onComplete The callback to invoke when processing is complete.
 */
internal class SendCachedBleTelematicsLambda(
    private val provider: InversTelsaLinHardwareProvider,
    private val onComplete: () -> Unit
): suspend (CoroutineScope) -> Unit {
    /**
     * The bleConnectionState lock is held across every send and the clear, so code that takes the
     * same lock cannot cache a request in between and have it cleared unsent.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        provider.run {
            bleConnectionState.withLock {
                val unsent = ArrayList<BleTelematicsRequest>()
                // Get the list of all cached BLETelematicsRequest
                cacheManager?.getAll(BleTelematicsRequest::class.java)?.forEach { request ->
                    val apiServiceResponse = inversAPIService.sendBLETelematics(
                        authToken = authStore.getAuthToken(),
                        hwmServicesAuthHeader = getRefreshAuthHeader(),
                        authHeader = getAuthHeader(),
                        bleTelematicsRequest = request
                    )
                    // The status code is logged; a request without a successful response is
                    // cached again below.
                    Timber.d("Cached INVERS BLE telematics API Response ${apiServiceResponse.code()}")
                    if (!apiServiceResponse.isSuccessful) unsent += request
                }
                // Clear the cache
                cacheManager?.clearAll(BleTelematicsRequest::class.java)
                unsent.forEach { cacheManager?.add(it, BleTelematicsRequest::class.java) }
            }
        }
        // If a send throws, the cache is not cleared and onComplete is skipped. With a null
        // cacheManager nothing is sent but onComplete still runs.
        onComplete()
    }
}
