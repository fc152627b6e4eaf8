package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Only id is non-null. vehicleConditionImagesUuid alone has a default, so callers may omit it; its
 * label differs from its property name.
 */
data class VehicleCondition(
        @a_2 @c_2("id") val id: String,
        @a_2 @c_2("vehicle") val vehicle: Vehicle?,
        @a_2 @c_2("incident") val incident: VehicleIncidentResponse?,
        @a_2 @c_2("location") val vehicleConditionLocation: VehicleConditionLocation?,
        @a_2 @c_2("sublocation") val vehicleConditionSublocation: VehicleConditionSubLocation?,
        @a_2 @c_2("size") val vehicleConditionSize: VehicleConditionSize?,
        @a_2 @c_2("type") val vehicleConditionType: VehicleConditionType?,
        @a_2 @c_2("description") val description: String?,
        @a_2 @c_2("is_resolved") val isResolved: Boolean?,
        @a_2 @c_2("vehicle_condition_app_uuid") val vehicleConditionImagesUuid: String? = null)
