/*
 * Internal counterpart of VehicleConditionDetails that the cache entity keeps in its data column.
 * It carries the same serialized field names, so both forms share one JSON layout and differ only
 * in the report type.
 */
package com.lordedex.api.impl.cache.condition

import com.lordedex.api.impl.requests.VehicleConditionReportInternal
import com.lordedex.api.impl.responses.VehicleCondition
import com.lordedex.api.impl.responses.VehicleConditionImageType
import com.lordedex.api.impl.responses.VehicleConditionLocation
import com.lordedex.api.impl.responses.VehicleConditionSize
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Only the report has a default of null; the four lists must be passed, though each of them may be
 * null.
 */
data class VehicleConditionDetailsInternal(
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
    val unSyncedVehicleConditionReport: VehicleConditionReportInternal? = null,
    @Expose
    @SerializedName("image_types")
    val vehicleConditionImageTypes: List<VehicleConditionImageType>?
)
