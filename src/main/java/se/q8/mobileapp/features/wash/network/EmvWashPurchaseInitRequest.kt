/*
 * Request body of product (a Long), card id and license plate, all non-null;
 * EmvWashPurchaseCompleteRequest repeats these three fields.
 */
package se.q8.mobileapp.features.wash.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class EmvWashPurchaseInitRequest(
    @JsonProperty("product") val product: Long,
    @JsonProperty("cardId") val cardId: String,
    @JsonProperty("licensePlate") val licensePlate: String
)
