/*
 * Holds a vehicle's condition reporting data for the public side of the API: locations, sizes,
 * existing conditions, image types and an optional pending report, all serialized by Gson. It
 * converts to and from VehicleConditionDetailsInternal, the form the cache entity stores. The
 * lists pass through as the same references, and only the pending report is converted between its
 * public and internal types.
 */
package com.lordedex.api.impl.cache.condition

import com.lordedex.api.impl.requests.VehicleConditionReport
import com.lordedex.api.impl.responses.VehicleCondition
import com.lordedex.api.impl.responses.VehicleConditionImageType
import com.lordedex.api.impl.responses.VehicleConditionLocation
import com.lordedex.api.impl.responses.VehicleConditionSize
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class VehicleConditionDetails(
    @Expose
    @SerializedName("vehicle_condition_locations")
    val vehicleConditionLocations: List<VehicleConditionLocation>?,
    @Expose
    @SerializedName("vehicle_condition_sizes")
    val vehicleConditionSizes: List<VehicleConditionSize>?,
    @Expose
    @SerializedName("vehicle_conditions")
    val existingConditions: List<VehicleCondition>?,
    @Expose
    @SerializedName("incident_request")
    val unSyncedVehicleConditionReport: VehicleConditionReport? = null,
    @Expose
    @SerializedName("image_types")
    val vehicleConditionImageTypes: List<VehicleConditionImageType>?
) {
    companion object {
        /**
         * Builds the public form from a cached one; the report always goes through
         * VehicleConditionReport.from, even when the cached report is null.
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
     * This is computed on each read, so every access builds a fresh internal object; a null report
     * stays null through the safe call instead of being converted.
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
