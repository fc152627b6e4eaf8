package se.q8.mobileapp.features.velmetro.data.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Body for startVelmetroWithFleetCard. mileage has no default, so callers must pass it even as
 * null, while drivingLicenseNumber may be left out.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class FleetCardFuelStartRequest(
    @JsonProperty("pin")
    val pin: String,
    @JsonProperty("cardId")
    val cardId: String,
    @JsonProperty("pump")
    val pump: String,
    @JsonProperty("vehicleNumber")
    val vehicleNumber: String,
    @JsonProperty("drivingLicenseNumber")
    val drivingLicenseNumber: String? = null,
    @JsonProperty("mileage")
    val mileage: Long?
)
