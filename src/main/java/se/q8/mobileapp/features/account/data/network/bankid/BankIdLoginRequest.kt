/*
 * Login body holding only the signature taken from a collect response's completion data.
 */
package se.q8.mobileapp.features.account.data.network.bankid

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class BankIdLoginRequest(
    @JsonProperty("signature")
    val signature: String
)
