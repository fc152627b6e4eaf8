package com.lordedex.api.impl.responses.rentalextension

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Both values are whole-number counts; for example, 15-minute blocks with at most 4 blocks cover
 * 60 minutes.
 */
data class MaxRentalExtensionDetails(
    @field:a_2 @c_2("block_size_in_minutes") val blockSizeInMinutes: Int,
    @field:a_2 @c_2("max_number_blocks_allowed") val maxNumberBlocksAllowed: Int
)
