package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose as JsonField
import com.google.gson.annotations.SerializedName

/**
 * Only id has no default. Every other field is nullable and defaults to null, so an absent value
 * reads as null, not zero or false, and callers must treat null as unknown.
 */
data class SystemStatus(@field:JsonField val id: Long,
                        @field:JsonField @field:SerializedName("avg_pickup_time") val averagePickupTime: Int? = null,
						@field:JsonField @field:SerializedName("message") val message: String? = null,
						@field:JsonField @field:SerializedName("num_drivers") val numDrivers: Int? = null,
						@field:JsonField @field:SerializedName("num_drivers_online") val numDriversOnline: Int? = null,
						@field:JsonField @field:SerializedName("num_drivers_paused") val numDriversPaused: Int? = null,
						@field:JsonField @field:SerializedName("num_lift_equipped_drivers") val numLiftEquippedDrivers: Int? = null,
						@field:JsonField @field:SerializedName("service_available") val serviceAvailable: Boolean? = null,
						@field:JsonField @field:SerializedName("service_state") val serviceState: String? = null,
						@field:JsonField @field:SerializedName("show_message") val isShowMessage: Boolean? = null)
