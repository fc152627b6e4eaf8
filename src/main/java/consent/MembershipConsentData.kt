/*
 * Holds two optional consent flags, each null unless set explicitly.
 */
package consent

data class MembershipConsentData(
    val termsAndConditionConsent: Boolean? = null,
    val privacyPolicyConsent: Boolean? = null
)
