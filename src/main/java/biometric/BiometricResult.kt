/*
 * Outcome of a biometric prompt: either plain success or an error carrying a BiometricException.
 */
package biometric

import biometric2.BiometricException

sealed interface BiometricResult {
    data object Success : BiometricResult

    data class Error(
        val exception: BiometricException
    ) : BiometricResult
}
