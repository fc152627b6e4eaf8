/*
 * Body for initEmvPayment, naming pump and card; it lacks the transactionId that
 * EmvFuelStartRequest carries.
 */
package se.q8.mobileapp.features.velmetro.data.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class EmvFuelInitRequest(
    @JsonProperty("pump")
    val pump: String,
    @JsonProperty("cardId")
    val cardId: String
)
