/*
 * Resends the verification code by delegating straight to SelneNexRepository; it takes no input
 * and returns Unit.
 */
package app.mobility.account

import selnenex.SelneNexRepository

class ResendVerificationCodeUseCaseImpl(private val tokenRepository: SelneNexRepository) :
    ResendVerificationCodeUseCase() {

    override suspend fun doInvoke(input: Unit) = resendVerificationCode()

    private suspend fun resendVerificationCode() {
        tokenRepository.resendVerificationCode()
    }
}
