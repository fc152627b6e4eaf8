/*
 * Jackson body for phone sign-up: email, phone, nested consents and a migration flag.
 */
package se.q8.mobileapp.features.account.data.network.phoneauth

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * migrationMobileProfileId is written under the JSON key firebaseAppInstanceId and defaults to
 * null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PhoneSignUpRequest(
    @field:JsonProperty("email") val email: String,
    @field:JsonProperty("phone") val phone: String,
    @field:JsonProperty("consents") val consents: ConsentsEntity,
    @field:JsonProperty("needsMigration") val needsMigration: Boolean,
    @field:JsonProperty("firebaseAppInstanceId") val migrationMobileProfileId: String? = null,
) {
    /**
     * Sent as consents, holding the marketing flag and the user consents object.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class ConsentsEntity(
        @field:JsonProperty("marketing") val marketing: Boolean,
        @field:JsonProperty("user") val user: ConsentEntity,
    )

    /**
     * termsAndConditions maps to the JSON key termsAndCondition.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class ConsentEntity(
        @field:JsonProperty("termsAndCondition") val termsAndConditions: Boolean,
        @field:JsonProperty("privacyPolicy") val privacyPolicy: Boolean,
    )
}
