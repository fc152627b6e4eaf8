/*
 * Reads the stored FCM token and registers it with the push token service, tagged with the
 * platform string "android".
 */
package pushtoken

import app.push.FcmTokenStore
import timber.log.Timber
import push.registration2.PushTokenService
import se.q8.mobileapp.features.push.data.network.PushTokenRequest

class RegisterPushTokenUseCaseImpl(
    private val tokenApi: PushTokenService,
    private val fcmTokenSource: FcmTokenStore,
) : PushTokenUseCase() {
    override suspend fun doInvoke(input: Unit) {
        val token = fcmTokenSource.getToken()
        // A missing token is only logged; the method returns normally and sends no request.
        if (token == null) {
            Timber.e("No FCM token to register")
            return
        }
        tokenApi.registerToken(PushTokenRequest("android", token))
    }
}
