package app.bike.sync

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The bike battery's charge and health, as the synthesis JSON carries them.
 */
data class BatteryCommunity(
    @Expose @SerializedName("state_of_charge") val stateOfCharge: Int,
    @Expose @SerializedName("state_of_health") val stateOfHealth: Int
)
