/*
 * Describes the scheduling limits for a rental. The start times stay unparsed strings, while the
 * block size in minutes, the maximum number of blocks and the minimum rental duration arrive as
 * integers.
 */
package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ScheduledRentalDateTimeDetails(
        @Expose
        @SerializedName("start_block_time")
        val startBlockTime: String,
        @Expose
        @SerializedName("maximum_start_datetime")
        val maxStartDatetime: String,
        @Expose
        @SerializedName("block_size_in_minutes")
        val blockSizeInMinutes: Int,
        @Expose
        @SerializedName("max_number_blocks_allowed")
        val maxNumberBlocksAllowed: Int,
        @Expose
        @SerializedName("min_rental_duration")
        val minRentalDuration: Int
)
