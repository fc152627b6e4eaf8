/*
 * Cancels the prompt's authentication whenever invoked, ignoring the possibly null throwable
 * passed in.
 */
package biometric

import androidx.biometric.BiometricPrompt

class PromptCancelHandler(
    private val prompt: BiometricPrompt
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        prompt.cancelAuthentication()
    }
}
