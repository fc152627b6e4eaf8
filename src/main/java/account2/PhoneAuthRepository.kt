/*
 * Declares phone authentication: requesting a one-time code, verifying it, logging in or signing
 * up, with authentication state exposed as two string state flows.
 */
package account2

import kotlinx.coroutines.flow.StateFlow
import model.SignUpViaPhoneRequest
import model.VerificationCodeRequest

interface PhoneAuthRepository {
    @Throws(com.google.firebase.FirebaseException::class)
    suspend fun requestOtp(request: VerificationCodeRequest): String

    suspend fun verifyPhoneNumber(code: String, isSignUp: Boolean): String

    val authState: StateFlow<String>

    val authStateFlow: StateFlow<String>

    suspend fun logInViaPhone()

    suspend fun signUpViaPhone(request: SignUpViaPhoneRequest)
}
