/*
 * Holds a system status reply that Gson maps from JSON: each field is read from the snake_case key
 * named in its SerializedName, and every field except id is nullable.
 */
package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SystemStatus(@field:Expose val id: Long,
                        @field:Expose @field:SerializedName("avg_pickup_time") val averagePickupTime: Int? = null,
						@field:Expose @field:SerializedName("message") val message: String? = null,
						@field:Expose @field:SerializedName("num_drivers") val numDrivers: Int? = null,
						@field:Expose @field:SerializedName("num_drivers_online") val numDriversOnline: Int? = null,
						@field:Expose @field:SerializedName("num_drivers_paused") val numDriversPaused: Int? = null,
						@field:Expose @field:SerializedName("num_lift_equipped_drivers") val numLiftEquippedDrivers: Int? = null,
						@field:Expose @field:SerializedName("service_available") val serviceAvailable: Boolean? = null,
						@field:Expose @field:SerializedName("service_state") val serviceState: String? = null,
						@field:Expose @field:SerializedName("show_message") val isShowMessage: Boolean? = null)
