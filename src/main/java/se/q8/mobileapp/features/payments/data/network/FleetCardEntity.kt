/*
 * Fleet card settings nested under a payment method's fleetcard key, saying which extra details
 * are required.
 */
package se.q8.mobileapp.features.payments.data.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class FleetCardEntity(
    @field:JsonProperty("mileageRequired")
    val mileageRequired: Boolean?,
    @field:JsonProperty("vehicleNumberRequired")
    val vehicleNumberRequired: Boolean?,
    @field:JsonProperty("drivingLicenseNumberRequired")
    val drivingLicenseNumberRequired: Boolean?
)
