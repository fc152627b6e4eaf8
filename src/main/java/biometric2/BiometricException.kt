/*
 * Wraps a biometric failure as a domain error whose user-facing code text is built from the
 * numeric errorCode.
 */
package biometric2

import errors.DomainException
import se.q8.mobileapp.R
import time.UiText

class BiometricException(
    val errorCode: Int,
    message: String,
) : DomainException(
    code = UiText.Dynamic(R.string.error_code, errorCode),
    message = message,
) {
    override fun toString(): String = "BiometricException(errorCode=$errorCode, message=$message)"
}
