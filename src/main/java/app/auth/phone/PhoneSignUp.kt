/*
 * Data class bundling email, phone, consents, a migrationNeeded flag and migrationMobileProfileId
 * into one value.
 */
package app.auth.phone

data class PhoneSignUp(val email: String, val phone: String, val consents: Any, val migrationNeeded: Boolean, val migrationMobileProfileId: String) {
    class PhoneSignUpPart {
        override fun hashCode(): Int = throw NullPointerException()
    }
}
