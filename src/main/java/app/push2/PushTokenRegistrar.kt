/*
 * Adapts PushAPI to PushTokenService by forwarding each token request unchanged.
 */
package app.push2

import push.registration2.PushTokenService
import se.q8.mobileapp.features.push.data.network.PushAPI
import se.q8.mobileapp.features.push.data.network.PushTokenRequest

/**
 * Registers push tokens through [PushAPI.registerPushToken].
 */
class PushTokenRegistrar(private val pushApi: PushAPI) : PushTokenService {
    override suspend fun registerToken(request: PushTokenRequest) {
        // Suspends until the API call returns, and any exception reaches the caller.
        pushApi.registerPushToken(request)
    }
}
