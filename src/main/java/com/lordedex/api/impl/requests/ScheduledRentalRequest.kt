/*
 * Builds the JSON body for booking a scheduled rental, with Gson annotations mapping each exposed
 * field to a snake_case key. The constructor takes the caller's values, and the body fields copy
 * them once at construction, so later reads serialize those copies. The customer comes from the
 * logged-in session and the reservation mode is fixed.
 */
package com.lordedex.api.impl.requests

import com.lordedex.api.interfaces.Lordedex
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ScheduledRentalRequest(
    val stationId: String,
    val availableVehicleTypeDetailId: String,
    val availableVehicleTypeDetailServiceId: String,
    val startDate: String,
    val endDate: String,
    val endStationID: String? = null,
    @Expose
    @SerializedName("addon_data")
    val addons: List<AddOnRequest>? = null,
    @Expose
    @SerializedName("rental_reason")
    val reason: String? = null,
    @Expose
    @SerializedName("cost_center_id")
    val costCenterId: Long? = null,
    @Expose
    @SerializedName("cost_center_free_text")
    val costCenterName: String? = null
) {
    // Serialized copies of the constructor values under the names the API expects
    @Expose
    @SerializedName("vehicle_type_id")
    val vehicleTypeId: String = availableVehicleTypeDetailId


    /**
     * A var, so callers can change the sent station after construction without touching stationId.
     */
    @Expose
    @SerializedName("start_station_id")
    var startStationId = stationId


    // Requires a logged-in customer with an id
    @Expose
    @SerializedName("customer_id")
    val customerId = Lordedex.instance.getLoggedInCustomer()?.id!!.toString()


    /**
     * Also a var: reassigning it changes only the serialized service_id, never
     * availableVehicleTypeDetailServiceId.
     */
    @Expose
    @SerializedName("service_id")
    var serviceId = availableVehicleTypeDetailServiceId


    @Expose
    @SerializedName("start_date_time")
    val startDateTime = startDate


    @Expose
    @SerializedName("end_date_time")
    val endDateTime = endDate


    /**
     * Gson reads fields by reflection, so this private constant is still sent with every request.
     */
    @Expose
    @SerializedName("reservation_mode")
    private val reservationMode = "ANDROID_APP"


    /**
     * Null by default, and Gson leaves null fields out unless serializeNulls is enabled.
     */
    @Expose
    @SerializedName("end_station_id")
    private val endStationId = endStationID

    /**
     * One selected add-on, sent inside the addon_data list; a null isTermsAccepted is left out by
     * default Gson.
     */
    data class AddOnRequest(
        @Expose
        @SerializedName("addon_id")
        val id: Int,
        @Expose
        @SerializedName("is_terms_accepted")
        val isTermsAccepted: Boolean?
    )
}
