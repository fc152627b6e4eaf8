/*
 * Sign-up body that combines the BankID signature with identity, email and consent flags; the
 * nested classes shape the consents object.
 */
package se.q8.mobileapp.features.account.data.network.bankid

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class BankIdSignUpRequest(
    @JsonProperty("signature")
    val signature: String,
    @JsonProperty("personalNumber")
    val personalNumber: String,
    @JsonProperty("firstName")
    val firstName: String,
    @JsonProperty("lastName")
    val lastName: String,
    @JsonProperty("email")
    val email: String,
    @JsonProperty("consents")
    val consents: ConsentsEntity,
    @JsonProperty("firebaseAppInstanceId")
    val migrationMobileProfileId: String? = null
) {

    @JsonIgnoreProperties(ignoreUnknown = true)
    data class ConsentsEntity(
        @JsonProperty("marketing")
        val marketing: Boolean,
        @JsonProperty("user")
        val user: ConsentEntity
    )

    @JsonIgnoreProperties(ignoreUnknown = true)
    data class ConsentEntity(
        @JsonProperty("termsAndCondition")
        val termsAndConditions: Boolean,
        @JsonProperty("privacyPolicy")
        val privacyPolicy: Boolean
    )
}
