/*
 * Registers the app with the auth service, sending the OS name, the session token as bundle id,
 * and the platform. execute ignores params and returns at once while the call runs on an IO
 * coroutine.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.AppRegister
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class RegisterAppUseCase(private val authRepository: AppAuthService) :
    BaseTask<Unit, Unit>() {

    private val scope = CoroutineScope(Dispatchers.IO)

    override fun execute(params: Unit?) {
        val registerApp = AppRegister().apply {
            os = "Android"
            bundleId = ShakeState.getSessionToken()
            platform = ShakeState.getShakeInfo().platform
        }

        scope.launch { authRepository.registerApp(registerApp) }
    }

}
