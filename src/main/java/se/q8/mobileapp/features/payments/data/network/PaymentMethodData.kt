/*
 * Card details nested under a payment method's data key; the custom name and the fleetcard and emv
 * sub-objects may each be null.
 */
package se.q8.mobileapp.features.payments.data.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class PaymentMethodData(
    @field:JsonProperty("cardNumber")
    val cardNumber: String,
    @field:JsonProperty("expiry")
    val expiry: String,
    @field:JsonProperty("customName")
    val customName: String?,
    @field:JsonProperty("fleetcard")
    val fleetCard: FleetCardEntity?,
    @field:JsonProperty("emv")
    val emv: EmvEntity?
)
