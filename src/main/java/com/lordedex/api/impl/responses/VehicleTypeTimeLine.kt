/*
 * Maps a JSON response into a timeline for one station and one vehicle type, with an overall start
 * and end plus a list of intervals. Gson fills fields by their serialized names, and Parcelize
 * makes the nested object passable in a Bundle or Intent. Times stay raw strings.
 */
package com.lordedex.api.impl.responses

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Parcelize
data class VehicleTypeTimeLine (
    @field:Expose @field:SerializedName("station") val station: VehicleTypeTimeLineStation,
    @field:Expose @field:SerializedName("vehicle_type") val vehicleType: VehicleTypeTimeLineDetails,
    @field:Expose @field:SerializedName("start_date_time") val startDateTime: String,
    @field:Expose @field:SerializedName("end_date_time") val endDateTime: String,
    @field:Expose @field:SerializedName("block_list") val blockList: List<StartDateTime>
) : Parcelable {

    @Parcelize
    data class VehicleTypeTimeLineStation(
        @field:Expose @field:SerializedName("station_id") val stationId: String,
        @field:Expose @field:SerializedName("station_name") val stationName: String
    ) : Parcelable

    @Parcelize
    data class VehicleTypeTimeLineDetails(
        @field:Expose @field:SerializedName("vehicle_type_id") val vehicleTypeId: Long,
        @field:Expose @field:SerializedName("vehicle_type_name") val vehicleTypeName: String
    ) : Parcelable

    /**
     * Each block_list entry holds both a start and an end string.
     */
    @Parcelize
    data class StartDateTime(
        @field:Expose @field:SerializedName("start_date_time") val startDateTime: String,
        @field:Expose @field:SerializedName("end_date_time") val endDateTime: String
    ) : Parcelable
}
