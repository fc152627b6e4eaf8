package app.bike.sync

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Data class mirroring the bike status JSON structure.
 * Each field is annotated with @SerializedName to match its JSON key.
 */
data class FifteenSynthesis(
    @Expose @SerializedName("serial_number") val serialNumber: Int,
    @Expose @SerializedName("battery_community") val batteryCommunity: BatteryCommunity,
    @Expose @SerializedName("bike_location") val bikeLocation: BikeLocation,
    @Expose @SerializedName("connectivity_status") val connectivityStatus: Boolean,
    @Expose @SerializedName("lock_status") val lockStatus: Boolean,
    @Expose @SerializedName("last_updated_at") val lastUpdatedAt: String
)
