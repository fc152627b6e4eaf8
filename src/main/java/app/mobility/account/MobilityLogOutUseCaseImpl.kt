/*
 * Logs out by delegating straight to SelneNexRepository.logOut; it takes no input and returns
 * Unit.
 */
package app.mobility.account

import selnenex.SelneNexRepository

class MobilityLogOutUseCaseImpl(private val tokenRepository: SelneNexRepository) : LogOutUseCase() {

    override suspend fun doInvoke(input: Unit) = logOut()

    private suspend fun logOut() {
        tokenRepository.logOut()
    }
}
