/*
 * Request body carrying one personalNumber string; unknown JSON fields are ignored when reading
 * it.
 */
package se.q8.mobileapp.features.account.data.network.bankid

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class InitBankIdRequest(
    @JsonProperty("personalNumber")
    val personalNumber: String
)
