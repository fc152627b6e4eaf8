/*
 * Gson maps the limits for extending a rental from JSON: the length of one block in minutes and
 * the largest number of such blocks allowed.
 */
package com.lordedex.api.impl.responses.rentalextension

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class MaxRentalExtensionDetails(
    @field:Expose @SerializedName("block_size_in_minutes") val blockSizeInMinutes: Int,
    @field:Expose @SerializedName("max_number_blocks_allowed") val maxNumberBlocksAllowed: Int
)
