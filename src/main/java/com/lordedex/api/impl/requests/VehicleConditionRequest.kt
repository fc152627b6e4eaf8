/*
 * Request body describing one condition reported on a vehicle, serialized by Gson under snake_case
 * JSON keys; the type, location, size and sublocation are passed as string ids.
 */
package com.lordedex.api.impl.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Only vehicleId and vehicleConditionLocationId lack defaults, so callers must always supply a
 * location argument, even if null; description defaults to an empty string.
 */
data class VehicleConditionRequest(
    @field:Expose @field:SerializedName("vehicle_id") val vehicleId: Long,
    @field:Expose @field:SerializedName("description") val description: String? = "",
    @field:Expose @field:SerializedName("type_id") val vehicleConditionTypeId: String? = null,
    @field:Expose @field:SerializedName("location_id") val vehicleConditionLocationId: String?,
    @field:Expose @field:SerializedName("size_id") val vehicleConditionSizeId: String? = null,
    @field:Expose @field:SerializedName("sublocation_id") val vehicleConditionSublocationId: String? = null,
    @field:Expose @field:SerializedName("vehicle_condition_app_uuid") val vehicleConditionImagesUuid: String? = null
    )
