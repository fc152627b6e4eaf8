/*
 * Runs phone log-in through the repository; the PhoneLogIn input itself is never read.
 */
package phoneauth

import account2.PhoneAuthRepository
import app.auth.phone.PhoneLogIn

class PhoneLogInUseCase(
    private val delegate: PhoneAuthRepository
) : PhoneLogInBase() {
    override suspend fun doInvoke(input: PhoneLogIn) {
        delegate.logInViaPhone()
    }
}
