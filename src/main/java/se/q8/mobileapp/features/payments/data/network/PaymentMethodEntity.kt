/*
 * One saved payment method as the API returns it: id, type and provider are required, while
 * transaction id, provider id and data may be null.
 */
package se.q8.mobileapp.features.payments.data.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class PaymentMethodEntity(
    @field:JsonProperty("id")
    val id: String,
    @field:JsonProperty("transactionId")
    val transactionId: String?,
    @field:JsonProperty("type")
    val type: String,
    @field:JsonProperty("provider")
    val provider: String,
    @field:JsonProperty("providerId")
    val providerId: String?,
    @field:JsonProperty("data")
    val data: PaymentMethodData?,
)
