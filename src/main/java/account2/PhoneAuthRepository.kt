package account2

import kotlinx.coroutines.flow.StateFlow
import phoneauth.SignUpViaPhoneParams
import phoneauth.VerifyCodeParams

interface PhoneAuthRepository {
    @Throws(n4.h::class)
    suspend fun requestOtp(phoneNumber: String, useAlternativeChannel: Boolean): String

    suspend fun verifyCode(request: VerifyCodeParams): String

    fun getAuthState(): StateFlow<*>

    fun getAuthStateFlow(): StateFlow<*>

    suspend fun getIdToken(): String

    suspend fun signUpViaPhone(targetParams: SignUpViaPhoneParams)
}
