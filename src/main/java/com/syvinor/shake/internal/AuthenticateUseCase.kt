package com.syvinor.shake.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class AuthenticateUseCase(
    private val authRepository: AppAuthService,
    private val registerAppUseCase: RegisterAppUseCase,
) : BaseTask<Unit, Unit?>() {

    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * The login and registration start launched by the last execute without a valid session; a
     * caller that needs the new token waits on it.
     */
    var loginJob: Job? = null

    /**
     * Returns at once. With a valid session, registration runs on the caller's thread. Otherwise
     * login and registration run on the IO scope, and a failed login skips registration.
     */
    override fun execute(params: Unit?) {
        if (!ShakeState.isSessionValid()) {
            loginJob = scope.launch {
                val clientId = ShakeState.getClientId()
                val clientSecret = ShakeState.getClientSecret()
                val success = authRepository.login(clientId, clientSecret)
                if (success) {
                    registerAppUseCase.execute(null)
                }
            }
        } else {
            registerAppUseCase.execute(null)
        }
    }
}
