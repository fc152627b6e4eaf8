package com.lordedex.api.impl.requests

import com.lordedex.api.impl.convertToDateTimeString
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2
import java.util.Date

/**
 * endDateTimeString is derived from endTime only at construction; copy(endTime = ...) keeps the
 * old string unless passed too.
 */
data class UpdateScheduledRentalRequest(
    @a_2
    @c_2("addon_data")
    val addons: List<ScheduledRentalRequest.AddOnRequest>? = null,
    val endTime: Date? = null,
    @a_2
    @c_2("end_date_time")
    val endDateTimeString: String? = endTime?.convertToDateTimeString(),
    @a_2
    @c_2("cost_center_id")
    val costCenterId: Long? = null,
    @a_2
    @c_2("cost_center_free_text")
    val costCenterName: String? = null
)
