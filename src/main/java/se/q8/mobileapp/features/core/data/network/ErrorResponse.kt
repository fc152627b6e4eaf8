/*
 * Maps an error JSON body to typed fields with Jackson, ignoring unknown keys; only transactionId
 * is declared nullable.
 */
package se.q8.mobileapp.features.core.data.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.time.Instant

@JsonIgnoreProperties(ignoreUnknown = true)
data class ErrorResponse(
    @JsonProperty("statusCode")
    val statusCode: Int,
    @JsonProperty("errorMessage")
    val errorMessage: String,
    @JsonProperty("timestamp")
    val timestamp: Instant,
    @JsonProperty("transactionId")
    val transactionId: String?,
)
