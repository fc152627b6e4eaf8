/*
 * Holds the three lists of choices in one response (locations, sizes and image types), each read
 * by Gson from its JSON key and left null when that key is absent.
 */
package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class VehicleConditionChoicesResponse(@field:SerializedName("locations") @field:Expose val locations: List<VehicleConditionLocation>?,
                                           @field:SerializedName("sizes") @field:Expose val sizes: List<VehicleConditionSize>?,
                                           @field:SerializedName("image_types") @field:Expose val imageTypes: List<VehicleConditionImageType>?)
