package account2

import exceptions.UserAlreadyExistsException
import phoneauth.SignUpViaPhoneParams
import timber.log.Timber

suspend fun PhoneAuthRepositoryFirebaseImpl.signUpViaPhone(
    targetParams: SignUpViaPhoneParams
) {
    Timber.d("signUpViaPhone")
    try {
        doSignUp(targetParams)
    } catch (ex: UserAlreadyExistsException) {
        Timber.i("Got UserAlreadyExistsException - will attempt login")
        try {
            doLogIn()
            Timber.i("Did successfully log in after UserAlreadyExistsException in sign up.")
        } catch (ex: Throwable) {
            Timber.e(ex, "Failed to log in after UserAlreadyExistsException. Aborting auth.")
            // If the fallback login fails, its own exception propagates instead of
            // UserAlreadyExistsException.
            throw ex
        }
        // Rethrown even after a successful login, so callers still learn the account already
        // existed.
        throw ex
    }
}
