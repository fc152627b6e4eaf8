package com.lordedex.api.impl.requests

import com.lordedex.api.interfaces.Lordedex
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * customerId is read while the object is built, so constructing one with no logged-in customer
 * throws.
 */
data class ScheduledRentalRequest(
    val stationId: String,
    val availableVehicleTypeDetailId: String,
    val availableVehicleTypeDetailServiceId: String,
    val startDate: String,
    val endDate: String,
    val endStationID: String? = null,
    @a_2
    @c_2("addon_data")
    val addons: List<AddOnRequest>? = null,
    @a_2
    @c_2("rental_reason")
    val reason: String? = null,
    @a_2
    @c_2("cost_center_id")
    val costCenterId: Long? = null,
    @a_2
    @c_2("cost_center_free_text")
    val costCenterName: String? = null
) {
    // Serialized copies of the constructor values under the names the API expects
    @a_2
    @c_2("vehicle_type_id")
    val vehicleTypeId: String = availableVehicleTypeDetailId


    /**
     * Copied once at construction; being a var, it can later drift from stationId.
     */
    @a_2
    @c_2("start_station_id")
    var startStationId = stationId


    // Requires a logged-in customer with an id
    @a_2
    @c_2("customer_id")
    val customerId = Lordedex.instance.getLoggedInCustomer()?.id!!.toString()


    @a_2
    @c_2("service_id")
    var serviceId = availableVehicleTypeDetailServiceId


    @a_2
    @c_2("start_date_time")
    val startDateTime = startDate


    @a_2
    @c_2("end_date_time")
    val endDateTime = endDate


    /**
     * Same fixed value on every request.
     */
    @a_2
    @c_2("reservation_mode")
    private val reservationMode = "ANDROID_APP"


    /**
     * Null when no end station was passed in.
     */
    @a_2
    @c_2("end_station_id")
    private val endStationId = endStationID

    data class AddOnRequest(
        @a_2
        @c_2("addon_id")
        val id: Int,
        @a_2
        @c_2("is_terms_accepted")
        val isTermsAccepted: Boolean?
    )
}
