/*
 * Builds a BiometricPromptState for the current composition context, recreating it only when that
 * context changes.
 */
package biometry

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import biometric.BiometricAvailability

@Composable
fun rememberBiometricPromptState(): BiometricPromptState {
    val host = LocalContext.current
    return remember(host) {
        BiometricPromptState(
            BiometricAvailability(host),
        )
    }
}
