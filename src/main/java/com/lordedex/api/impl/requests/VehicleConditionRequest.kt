package com.lordedex.api.impl.requests

import com.google.gson.annotations.Expose as JsonField
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Only vehicleId and vehicleConditionLocationId lack defaults, so callers must pass both.
 * Description defaults to an empty string, the other ids to null.
 */
data class VehicleConditionRequest(
    @field:JsonField @field:JsonName("vehicle_id") val vehicleId: Long,
    @field:JsonField @field:JsonName("description") val description: String? = "",
    @field:JsonField @field:JsonName("type_id") val vehicleConditionTypeId: String? = null,
    @field:JsonField @field:JsonName("location_id") val vehicleConditionLocationId: String?,
    @field:JsonField @field:JsonName("size_id") val vehicleConditionSizeId: String? = null,
    @field:JsonField @field:JsonName("sublocation_id") val vehicleConditionSublocationId: String? = null,
    @field:JsonField @field:JsonName("vehicle_condition_app_uuid") val vehicleConditionImagesUuid: String? = null
    )
