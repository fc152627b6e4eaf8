/*
 * Bridges BiometricPrompt callbacks into a suspended coroutine. An error resumes the continuation
 * with a BiometricException wrapped in BiometricResult.Error. Success resumes it with
 * BiometricResult.Success.
 */
package biometric

import androidx.biometric.BiometricPrompt
import biometric2.BiometricException
import kotlinx.coroutines.CancellableContinuation
import timber.log.Timber
import kotlin.coroutines.resume

class AuthCallback(
    private val continuation: CancellableContinuation<BiometricResult>
) : BiometricPrompt.AuthenticationCallback() {
    override fun onAuthenticationError(errCode: Int, errString: CharSequence) {
        BiometricException(errCode, errString.toString())
            .let { BiometricResult.Error(it) }
            .let(continuation::resume)
    }

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        BiometricResult.Success.let(continuation::resume)
    }

    /**
     * A single unrecognised finger or face does not end the prompt, so this only logs and leaves
     * the continuation suspended for a later result.
     */
    override fun onAuthenticationFailed() {
        Timber.w("AuthFailure: Unrecognised finger or face!")
    }
}
