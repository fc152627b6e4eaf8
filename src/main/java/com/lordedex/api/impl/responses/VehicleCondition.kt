/*
 * Holds one reported vehicle condition as Gson reads it from JSON: an id, optional nested vehicle
 * and incident objects, the condition's location, sublocation, size and type, a description and a
 * resolved flag.
 */
package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson fills vehicleConditionImagesUuid from the JSON key vehicle_condition_app_uuid, and only id
 * is declared non-null.
 */
data class VehicleCondition(
        @Expose @SerializedName("id") val id: String,
        @Expose @SerializedName("vehicle") val vehicle: Vehicle?,
        @Expose @SerializedName("incident") val incident: VehicleIncidentResponse?,
        @Expose @SerializedName("location") val vehicleConditionLocation: VehicleConditionLocation?,
        @Expose @SerializedName("sublocation") val vehicleConditionSublocation: VehicleConditionSubLocation?,
        @Expose @SerializedName("size") val vehicleConditionSize: VehicleConditionSize?,
        @Expose @SerializedName("type") val vehicleConditionType: VehicleConditionType?,
        @Expose @SerializedName("description") val description: String?,
        @Expose @SerializedName("is_resolved") val isResolved: Boolean?,
        @Expose @SerializedName("vehicle_condition_app_uuid") val vehicleConditionImagesUuid: String? = null)
