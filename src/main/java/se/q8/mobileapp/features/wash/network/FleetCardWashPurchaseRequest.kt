/*
 * Fleet card wash purchase body in which the PIN, card, product, vehicle number and plate fields
 * are required.
 */
package se.q8.mobileapp.features.wash.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class FleetCardWashPurchaseRequest(
    @JsonProperty("pin") val pin: String,
    @JsonProperty("cardId") val cardId: String,
    @JsonProperty("product") val product: Long,
    @JsonProperty("vehicleNumber") val vehicleNumber: String,
    @JsonProperty("licensePlate") val licensePlate: String,
    @JsonProperty("drivingLicenseNumber") val drivingLicenseNumber: String? = null,
    @JsonProperty("mileage") val mileage: Long?
)
