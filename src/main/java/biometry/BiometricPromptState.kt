/*
 * Checks whether weak or strong biometrics can be used and shows the biometric prompt, handing its
 * outcome back to a suspending caller. The availability check runs on the first isAvailable call
 * and is cached for the object's lifetime, so later enrolment changes are not seen. authenticate
 * resolves its three labels, requires a FragmentActivity context, then suspends until the
 * continuation given to AuthCallback is resumed.
 */
package biometry

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.compose.runtime.Stable
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import biometric.AuthCallback
import biometric.BiometricAvailability
import biometric.PromptCancelHandler
import biometric.BiometricResult
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber
import time.UiText
import time.toDisplayString

@Stable
class BiometricPromptState(
    private val host: BiometricAvailability,
) {
    /**
     * Computed once by lazy; only BIOMETRIC_SUCCESS yields true, and every other code, including
     * unknown ones, yields false.
     */
    private val availability: Boolean by lazy {
        when (
            val result = host.biometricManager.value.canAuthenticate(
                BiometricManager.Authenticators.BIOMETRIC_WEAK or
                        BiometricManager.Authenticators.BIOMETRIC_STRONG
            )
        ) {
            BiometricManager.BIOMETRIC_SUCCESS -> {
                Timber.d("Biometry is supported.")
                true
            }

            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> {
                Timber.w("Biometry is supported but hardware is unavailable.")
                false
            }

            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
                Timber.d("Biometry is supported but user is not enrolled.")
                false
            }

            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> {
                Timber.d("Biometry is physically not supported.")
                false
            }

            else -> {
                // Codes such as BIOMETRIC_STATUS_UNKNOWN or
                // BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED land here and are logged raw.
                Timber.w("Unknown biometry support result: %s.", result)
                false
            }
        }
    }

    fun isAvailable(): Boolean = availability

    suspend fun authenticate(
        title: UiText.Dynamic,
        subtitle: UiText.Dynamic,
        negativeButtonText: UiText.Dynamic,
    ): BiometricResult {
        // Labels are resolved before the context check, so resource lookups run even when the call
        // then throws.
        val resources = host.context.resources
        val titleValue = title.toDisplayString(resources)
        val subtitleValue = subtitle.toDisplayString(resources)
        val negativeButtonTextValue = negativeButtonText.toDisplayString(resources)

        // BiometricPrompt needs a FragmentActivity host; any other context throws
        // IllegalStateException instead of returning a result.
        if (host.context !is FragmentActivity) {
            val contextName = host.context.javaClass.name
            Timber.e(
                "Attempted to call authenticateWithBiometry with unsupportedContext class %s - only FragmentActivity is supported!",
                contextName,
            )
            throw IllegalStateException("Unsupported Context subclass! FragmentActivity is required for biometry!")
        }

        return suspendCancellableCoroutine { cont ->
            val executor = ContextCompat.getMainExecutor(host.context)
            // Uses the same authenticators as the availability check; without device credential,
            // build() rejects an empty negative button text.
            val promptInfo = BiometricPrompt.PromptInfo.Builder()
                .setTitle(titleValue)
                .setSubtitle(subtitleValue)
                .setNegativeButtonText(negativeButtonTextValue)
                .setAllowedAuthenticators(
                    BiometricManager.Authenticators.BIOMETRIC_WEAK or
                            BiometricManager.Authenticators.BIOMETRIC_STRONG
                )
                .build()
            val biometricPrompt =
                BiometricPrompt(
                    host.context as FragmentActivity,
                    executor, AuthCallback(cont)
                )
            // Registered before the prompt is shown, so cancelling the caller's coroutine hands
            // this prompt to PromptCancelHandler.
            cont.invokeOnCancellation(PromptCancelHandler(biometricPrompt))
            biometricPrompt.authenticate(promptInfo)
        }
    }
}
