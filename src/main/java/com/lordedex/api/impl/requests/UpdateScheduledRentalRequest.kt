/*
 * Holds the JSON body for changing an existing scheduled rental's add-ons, end time or cost
 * center.
 */
package com.lordedex.api.impl.requests

import com.lordedex.api.impl.convertToDateTimeString
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date

data class UpdateScheduledRentalRequest(
    @Expose
    @SerializedName("addon_data")
    val addons: List<ScheduledRentalRequest.AddOnRequest>? = null,
    val endTime: Date? = null,
    @Expose
    @SerializedName("end_date_time")
    val endDateTimeString: String? = endTime?.convertToDateTimeString(),
    @Expose
    @SerializedName("cost_center_id")
    val costCenterId: Long? = null,
    @Expose
    @SerializedName("cost_center_free_text")
    val costCenterName: String? = null
)
