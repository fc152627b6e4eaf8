/*
 * Request body repeating the EmvWashPurchaseInitRequest fields and adding a transactionId string;
 * all four values are required and non-null in Kotlin.
 */
package se.q8.mobileapp.features.wash.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class EmvWashPurchaseCompleteRequest(
    @JsonProperty("product") val product: Long,
    @JsonProperty("cardId") val cardId: String,
    @JsonProperty("licensePlate") val licensePlate: String,
    @JsonProperty("transactionId") val transactionId: String
)
