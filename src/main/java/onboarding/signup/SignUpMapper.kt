/*
 * Turns a BankID collect result plus the user's email, marketing choice and migration id into a
 * SignUp.
 */
package onboarding.signup

object SignUpMapper {
    /**
     * A null bankIdResult yields empty strings for the signature, personal number and both names.
     * Terms and privacy consents are always set true, overriding SignUp.Consent's false defaults.
     * Only marketing follows the user's checkbox.
     */
    fun create(
        bankIdResult: BankIdCollectResult?,
        email: String,
        isMarketingConsentChecked: Boolean,
        migrationMobileProfileId: String?,
    ) = SignUp(
        signature = bankIdResult?.signature ?: "",
        personalNumber = bankIdResult?.personalNumber ?: "",
        firstName = bankIdResult?.givenName ?: "",
        lastName = bankIdResult?.surname ?: "",
        email = email,
        consents = SignUp.Consents(
            marketing = isMarketingConsentChecked,
            user = SignUp.Consent(
                termsAndConditions = true,
                privacyPolicy = true,
            ),
        ),
        migrationMobileProfileId = migrationMobileProfileId,
    )
}
