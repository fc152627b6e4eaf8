/*
 * Request body for registering a fleet card, sent to the fleetcard endpoint with the card number
 * and PIN.
 */
package se.q8.mobileapp.features.payments.data.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class RegisterFleetCardRequest(
    @field:JsonProperty("cardNumber")
    val cardNumber: String,
    @field:JsonProperty("pin")
    val pin: String
)
