/*
 * Request body for the PATCH that renames a saved payment method, serialized as one JSON key.
 */
package se.q8.mobileapp.features.payments.data.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class CardUpdateRequest(
    @field:JsonProperty("customName")
    val customName: String
)
