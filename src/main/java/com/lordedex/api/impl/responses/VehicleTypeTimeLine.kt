package com.lordedex.api.impl.responses

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Every property type, including the nested classes and the list elements, must itself be
 * Parcelable so the generated parcel code compiles.
 */
@Parcelize
data class VehicleTypeTimeLine (
    @field:a_2 @field:c_2("station") val station: VehicleTypeTimeLineStation,
    @field:a_2 @field:c_2("vehicle_type") val vehicleType: VehicleTypeTimeLineDetails,
    @field:a_2 @field:c_2("start_date_time") val startDateTime: String,
    @field:a_2 @field:c_2("end_date_time") val endDateTime: String,
    @field:a_2 @field:c_2("block_list") val blockList: List<StartDateTime>
) : Parcelable {

    @Parcelize
    data class VehicleTypeTimeLineStation(
        @field:a_2 @field:c_2("station_id") val stationId: String,
        @field:a_2 @field:c_2("station_name") val stationName: String
    ) : Parcelable

    @Parcelize
    data class VehicleTypeTimeLineDetails(
        @field:a_2 @field:c_2("vehicle_type_id") val vehicleTypeId: Long,
        @field:a_2 @field:c_2("vehicle_type_name") val vehicleTypeName: String
    ) : Parcelable

    /**
     * Each blockList entry holds both a start and an end, kept as unparsed strings like the outer
     * times.
     */
    @Parcelize
    data class StartDateTime(
        @field:a_2 @field:c_2("start_date_time") val startDateTime: String,
        @field:a_2 @field:c_2("end_date_time") val endDateTime: String
    ) : Parcelable
}
