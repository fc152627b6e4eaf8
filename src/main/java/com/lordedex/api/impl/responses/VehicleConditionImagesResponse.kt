/*
 * Records one image by its string id, full-size and thumbnail URLs and an uploaded flag, plus two
 * integer ids that tie it to a vehicle condition and to an image type.
 */
package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class VehicleConditionImagesResponse(@field:SerializedName("id") @field:Expose val id: String,
                                          @field:SerializedName("url") @field:Expose val url: String,
                                          @field:SerializedName("thumbnail_url") @field:Expose val thumbnailUrl: String,
                                          @field:SerializedName("uploaded") @field:Expose val uploaded: Boolean,
                                          @field:SerializedName("vehicle_condition_id") @field:Expose val vehicleConditionId: Int,
                                          @field:SerializedName("vehicle_condition_image_type_id") @field:Expose val vehicleConditionImageTypeId: Int)
