package com.lordedex.api.impl.responses.rentalextension

import t7.a_2
import t7.c_2

/**
 * Both values are whole-number counts; for example, 15-minute blocks with at most 4 blocks cover
 * 60 minutes.
 */
internal data class MaxRentalExtensionDetails(
    @field:a_2 @c_2("block_size_in_minutes") val blockSizeInMinutes: Int,
    @field:a_2 @c_2("max_number_blocks_allowed") val maxNumberBlocksAllowed: Int
)
