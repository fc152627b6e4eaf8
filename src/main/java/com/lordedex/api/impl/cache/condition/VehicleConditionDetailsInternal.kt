package com.lordedex.api.impl.cache.condition

import com.lordedex.api.impl.requests.VehicleConditionReportInternal
import com.lordedex.api.impl.responses.VehicleCondition
import com.lordedex.api.impl.responses.VehicleConditionImageType
import com.lordedex.api.impl.responses.VehicleConditionLocation
import com.lordedex.api.impl.responses.VehicleConditionSize
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Type of the entity's condition_reporting_data column. It mirrors VehicleConditionDetails field
 * for field, holding the pending report in its internal form.
 */
data class VehicleConditionDetailsInternal(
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
    val unSyncedVehicleConditionReport: VehicleConditionReportInternal? = null,
    @a_2
    @c_2("image_types")
    val vehicleConditionImageTypes: List<VehicleConditionImageType>?
)
