package se.q8.mobileapp.features.velmetro.data.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Body for startVelmetroWithEmv. Unlike the initiate body, it also needs a transactionId.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class EmvFuelStartRequest(
    @JsonProperty("pump")
    val pump: String,
    @JsonProperty("cardId")
    val cardId: String,
    @JsonProperty("transactionId")
    val transactionId: String
)
