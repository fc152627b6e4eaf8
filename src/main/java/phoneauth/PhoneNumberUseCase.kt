/*
 * Passes the input phone number, with false as the request's second field, to requestOtp and
 * returns its string result.
 */
package phoneauth

import model.VerificationCodeRequest

import account2.PhoneAuthRepository
import app.auth.phone.PhoneAuthInit

class PhoneNumberUseCase(
    private val delegate: PhoneAuthRepository
) : PhoneUseCaseBase() {
    override suspend fun doInvoke(input: PhoneAuthInit): String = delegate.requestOtp(VerificationCodeRequest(input.phoneNumber, false))
}
