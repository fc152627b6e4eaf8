package phoneauth

import account2.PhoneAuthRepository
import app.auth.phone.PhoneSignUp

class PhoneSignUpUseCase(
    private val delegate: PhoneAuthRepository
) : PhoneSignUpBase() {
    /**
     * Passes the whole sign-up input to the repository; exceptions propagate uncaught.
     */
    override suspend fun doInvoke(input: PhoneSignUp) {
        delegate.signUpViaPhone(input)
    }
}
