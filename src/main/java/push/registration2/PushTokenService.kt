/*
 * Contract for registering a push token as a suspending call whose result is untyped.
 */
package push.registration2

import se.q8.mobileapp.features.push.data.network.PushTokenRequest

interface PushTokenService {
    suspend fun registerToken(request: PushTokenRequest): Any
}
