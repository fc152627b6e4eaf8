/*
 * Request body for two membership consents; either one can be omitted, and it then stays null by
 * default.
 */
package se.q8.mobileapp.features.account.data.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class MembershipConsentsRequest(
    @field:JsonProperty("termsAndConditionConsent") val termsAndConditionConsent: Boolean? = null,
    @field:JsonProperty("privacyPolicyConsent") val privacyPolicyConsent: Boolean? = null
)
