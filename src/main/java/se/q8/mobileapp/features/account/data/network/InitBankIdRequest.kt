/*
 * Request body carrying one personal number under the JSON key personalNumber.
 */
package se.q8.mobileapp.features.account.data.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class InitBankIdRequest(
    @field:JsonProperty("personalNumber")
    val personalNumber: String
)
