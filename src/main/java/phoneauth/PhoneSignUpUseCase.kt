package phoneauth

import model.SignUpViaPhoneRequest

import account2.PhoneAuthRepository
import app.auth.phone.PhoneSignUp

class PhoneSignUpUseCase(
    private val delegate: PhoneAuthRepository
) : PhoneSignUpBase() {
    /**
     * Passes the e-mail and phone of the sign-up input to the repository; exceptions propagate uncaught.
     */
    override suspend fun doInvoke(input: PhoneSignUp) {
        delegate.signUpViaPhone(SignUpViaPhoneRequest(input.email, input.phone, "", ""))
    }
}
