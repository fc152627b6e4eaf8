/*
 * Accepts an email only if it matches the pattern and has at most 100 characters. A warning with
 * the address is logged otherwise.
 */
package validation

import timber.log.Timber


object EmailValidator {

    /**
     * A dash or dot in the local part must be followed by a letter or digit. The last label must
     * be 2 to 64 letters.
     */
    val emailPattern = Regex("^([0-9a-zA-Z]([-.](?=[0-9a-zA-Z])|\\w)*@([0-9a-zA-Z][-\\w]*[0-9a-zA-Z]\\.)+[a-zA-Z]{2,64})\$")

    fun isValidEmail(email: String): Boolean {
        val isValid = emailPattern.matches(email) && email.length <= 100
        if (!isValid) {
            Timber.w("User provided invalid email: %s", email)
        }
        return isValid
    }
}
