// Stand-in for Firebase phone-number sign-in (PhoneAuthProvider, PhoneAuthOptions,
// PhoneAuthCredential; see FirebaseAuth.kt). Sending an SMS code is an outside service: a
// verification request fails at once through the callbacks with ERROR_API_NOT_AVAILABLE.
package com.google.firebase.auth

import java.util.concurrent.TimeUnit

class PhoneAuthCredential internal constructor(val verificationId: String, val smsCode: String)

object PhoneAuthProvider {

    class ForceResendingToken internal constructor()

    abstract class OnVerificationStateChangedCallbacks {
        abstract fun onVerificationCompleted(credential: PhoneAuthCredential)
        abstract fun onVerificationFailed(e: com.google.firebase.FirebaseException)
        open fun onCodeSent(verificationId: String, token: ForceResendingToken) = Unit
    }

    @JvmStatic
    fun getCredential(verificationId: String, smsCode: String) = PhoneAuthCredential(verificationId, smsCode)

    @JvmStatic
    fun verifyPhoneNumber(options: PhoneAuthOptions) {
        options.callbacks?.onVerificationFailed(
            FirebaseAuthException("ERROR_API_NOT_AVAILABLE", "Phone verification is not available")
        )
    }
}

class PhoneAuthOptions private constructor(val callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks?) {

    class Builder internal constructor(private val auth: FirebaseAuth) {
        private var callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks? = null

        /**
         * The phone number, timeout and resend token are dropped here. Firebase's builder keeps
         * them for the request.
         */
        fun setPhoneNumber(phoneNumber: String) = this
        fun setTimeout(timeout: Long, unit: TimeUnit) = this
        fun setCallbacks(callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks) = apply { this.callbacks = callbacks }
        fun setForceResendingToken(token: PhoneAuthProvider.ForceResendingToken) = this
        /**
         * build checks nothing here. Firebase's builder rejects options that lack a phone number
         * or callbacks.
         */
        fun build() = PhoneAuthOptions(callbacks)
    }

    companion object {
        @JvmStatic
        fun newBuilder(auth: FirebaseAuth) = Builder(auth)
    }
}
