/*
 * JSON object nested under a payment method's emv key, carrying only a merchant identifier.
 */
package se.q8.mobileapp.features.payments.data.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class EmvEntity(
    @field:JsonProperty("merchantId")
    val merchantId: String
)
