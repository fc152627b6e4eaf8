/*
 * Logs in by fetching a token from MobilityApi and passing it to SelneNexRepository, which returns
 * the MobilityUser.
 */
package app.mobility.account

import app.rental.MobilityUser
import timber.log.Timber
import selnenex.SelneNexRepository
import retrofit2.HttpException
import se.q8.mobileapp.features.mobility.core.data.network.MobilityApi

class MobilityLogInUseCaseImpl(
    private val api: MobilityApi,
    private val tokenRepository: SelneNexRepository
) : LogInUseCase() {

    override suspend fun doInvoke(input: Unit): MobilityUser = logIn()

    private suspend fun logIn(): MobilityUser {
        val token = try {
            api.logIn()
        } catch (ex: HttpException) {
            // An HTTP 403 becomes SignupRequiredException wrapping the original, other HTTP codes
            // are rethrown as they are, and non-HTTP errors are not caught here.
            if (ex.code() == 403) throw SignupRequiredException(ex) else throw ex
        }

        // Only the token's length is logged, never its value.
        Timber.i("Got mobility token from login (length=%d).", token.token.length)
        return tokenRepository.logIn(token.token)
    }
}
