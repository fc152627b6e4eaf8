package com.lordedex.api.impl.cache.condition

import com.lordedex.api.impl.requests.VehicleConditionReport
import com.lordedex.api.impl.responses.VehicleCondition
import com.lordedex.api.impl.responses.VehicleConditionImageType
import com.lordedex.api.impl.responses.VehicleConditionLocation
import com.lordedex.api.impl.responses.VehicleConditionSize
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Public counterpart of VehicleConditionDetailsInternal with the same keys. Only the pending
 * report's type differs, and it is converted in each direction.
 */
data class VehicleConditionDetails(
    @a_2
    @c_2("vehicle_condition_locations")
    val vehicleConditionLocations: List<VehicleConditionLocation>?,
    @a_2
    @c_2("vehicle_condition_sizes")
    val vehicleConditionSizes: List<VehicleConditionSize>?,
    @a_2
    @c_2("vehicle_conditions")
    val existingConditions: List<VehicleCondition>?,
    @a_2
    @c_2("incident_request")
    val unSyncedVehicleConditionReport: VehicleConditionReport? = null,
    @a_2
    @c_2("image_types")
    val vehicleConditionImageTypes: List<VehicleConditionImageType>?
) {
    companion object {
        /**
         * Lists are passed through unchanged. Only the pending report is converted to its public
         * type.
         */
        internal fun from(vehicleConditionDetails: VehicleConditionDetailsInternal) = VehicleConditionDetails(
            vehicleConditionLocations = vehicleConditionDetails.vehicleConditionLocations,
            vehicleConditionSizes = vehicleConditionDetails.vehicleConditionSizes,
            existingConditions = vehicleConditionDetails.existingConditions,
            unSyncedVehicleConditionReport = VehicleConditionReport.from(
                vehicleConditionDetails.unSyncedVehicleConditionReport
            ),
            vehicleConditionImageTypes = vehicleConditionDetails.vehicleConditionImageTypes
        )
    }

    /**
     * Rebuilt on every read. The safe call keeps a missing pending report null instead of
     * converting it.
     */
    internal val vehicleConditionDetailsInternal: VehicleConditionDetailsInternal
        get() = VehicleConditionDetailsInternal(
            vehicleConditionLocations = vehicleConditionLocations,
            vehicleConditionSizes = vehicleConditionSizes,
            existingConditions = existingConditions,
            unSyncedVehicleConditionReport = this.unSyncedVehicleConditionReport?.getVehicleConditionReportInternal(),
            vehicleConditionImageTypes = vehicleConditionImageTypes
        )
}
