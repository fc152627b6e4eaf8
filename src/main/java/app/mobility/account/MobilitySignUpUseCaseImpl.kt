/*
 * Signs up by requesting a token from MobilityApi, then logging in with it through
 * SelneNexRepository to obtain the MobilityUser; API errors propagate unchanged.
 */
package app.mobility.account

import app.rental.MobilityUser
import timber.log.Timber
import selnenex.SelneNexRepository
import se.q8.mobileapp.features.mobility.core.data.network.MobilityApi

class MobilitySignUpUseCaseImpl(
    private val api: MobilityApi,
    private val tokenRepository: SelneNexRepository
) : SignUpUseCase() {

    override suspend fun doInvoke(input: Unit) = signUp()

    private suspend fun signUp(): MobilityUser {
        val token = api.signUp()

        Timber.i("Got mobility token from signup (length=%d).", token.token.length)
        return tokenRepository.logIn(token.token)
    }
}
