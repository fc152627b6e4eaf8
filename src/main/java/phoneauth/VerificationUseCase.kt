/*
 * Forwards the code and sign-up flag from Arg to the repository's verifyPhoneNumber and returns
 * its string.
 */
package phoneauth

import account2.PhoneAuthRepository
import phoneauth.VerificationUseCaseBase.Arg

class VerificationUseCase(
    private val delegate: PhoneAuthRepository
) : VerificationUseCaseBase() {
    override suspend fun doInvoke(input: Arg): String {
        return delegate.verifyPhoneNumber(input.verificationCode, input.isSignUp)
    }
}
