/*
 * Wraps the JSON reply that holds the vehicle condition choices and the conditions already
 * recorded, and regroups them into one VehicleConditionDetailsInternal from the cache package.
 */
package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.lordedex.api.impl.cache.condition.VehicleConditionDetailsInternal

data class VehicleConditionsInfoResponse(
    @Expose @SerializedName("vehicle_conditions_choices") val choices: VehicleConditionChoicesResponse?,
    @Expose @SerializedName("vehicle_conditions") val conditions: List<VehicleCondition>?
) {
    /**
     * When the reply has no choices object, the locations, sizes and image types are all null, and
     * the existing conditions pass through as they are, including null.
     */
    fun getVehicleConditionDetails(): VehicleConditionDetailsInternal {
        return VehicleConditionDetailsInternal(
            vehicleConditionLocations = choices?.locations,
            vehicleConditionSizes = choices?.sizes,
            existingConditions = this.conditions,
            vehicleConditionImageTypes = choices?.imageTypes
        )
    }
}
