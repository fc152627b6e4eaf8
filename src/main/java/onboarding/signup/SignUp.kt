/*
 * Holds the sign-up payload: signature, identity and name fields, email, consents and an optional
 * migration profile id.
 */
package onboarding.signup

data class SignUp(
    val signature: String,
    val personalNumber: String,
    val firstName: String,
    val lastName: String,
    val email: String,
    val consents: Consents,
    val migrationMobileProfileId: String?,
) {
    /**
     * By default, marketing consent is true while both user consents are false.
     */
    data class Consents(
        val marketing: Boolean = true,
        val user: Consent = Consent(),
    )

    data class Consent(
        val termsAndConditions: Boolean = false,
        val privacyPolicy: Boolean = false,
    )
}
