/*
 * Holds a vehicle condition report with the user reported time as a Date, and converts it to and
 * from VehicleConditionReportInternal, whose matching field is a String. Every other field is
 * copied across unchanged, in the same constructor order, so both classes must keep the same
 * parameter order and types. The time field is the only one converted, by an extension function in
 * each direction. A null time stays null, and an IllegalAccessException thrown by the conversion
 * also yields null instead of failing.
 */
package com.lordedex.api.impl.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.lordedex.api.impl.convertToDateTime
import com.lordedex.api.impl.convertToDateTimeString
import java.util.Date

/**
 * rentalId, appReportedDateTime, lat and lng have defaults, so a report can be built without them,
 * giving 0 or null.
 */
data class VehicleConditionReport(
        @Expose
        @SerializedName("rental_id")
        internal val rentalId: Long = 0,
        @Expose
        @SerializedName("app_reported_date_time")
        internal val appReportedDateTime: String? = null,
        @Expose
        @SerializedName("description")
        val description: String?,
        @Expose
        @SerializedName("lat")
        internal val lat: Double? = null,
        @Expose
        @SerializedName("lng")
        internal val lng: Double? = null,
        @Expose
        @SerializedName("occurred_during_rental")
        val occurredDuringRental: Boolean,
        @Expose
        @SerializedName("user_reported_date_time")
        val userReportedDateTime: Date?,
        @Expose
        @SerializedName("user_reported_geolocation")
        val userReportedGeolocation: String?,
        @Expose
        @SerializedName("vehicle_conditions")
        val vehicleConditions: List<VehicleConditionRequest>?
)

{
    /**
     * Builds the [VehicleConditionReportInternal] form of this report, with the user reported date as a string.
     */
    internal fun getVehicleConditionReportInternal(): VehicleConditionReportInternal {
        return VehicleConditionReportInternal(
                this.rentalId,
                this.appReportedDateTime,
                this.description,
                this.lat,
                this.lng,
                this.occurredDuringRental,
                try {
                    // The safe call skips the conversion when the date is null, so the result is
                    // null.
                    this.userReportedDateTime?.convertToDateTimeString()
                } catch (e: IllegalAccessException) {
                    // Only IllegalAccessException is caught; any other exception from the
                    // conversion reaches the caller.
                    null
                },
                this.userReportedGeolocation,
                this.vehicleConditions
        )
    }

    companion object {
        internal fun from(request: VehicleConditionReportInternal?): VehicleConditionReport? {
            // A null request gives a null report rather than an exception.
            return if (request != null) {
                return VehicleConditionReport(
                        request.rentalId,
                        request.appReportedDateTime,
                        request.description,
                        request.lat,
                        request.lng,
                        request.occurredDuringRental,
                        try {
                            // This is the reverse of the string conversion in
                            // getVehicleConditionReportInternal, and a null string stays null here
                            // too.
                            request.userReportedDateTime?.convertToDateTime()
                        } catch (e: IllegalAccessException) {
                            null
                        },
                        request.userReportedGeolocation,
                        request.vehicleConditions
                )
            } else null
        }
    }
}
