/*
 * Request body holding a single card id, sent as the JSON key cardId.
 */
package se.q8.mobileapp.features.wash.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ChangePaymentMethodRequest(
    @JsonProperty("cardId") val cardId: String
)
