package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose as JsonField
import com.google.gson.annotations.SerializedName

/**
 * Every field is non-null, unlike the other responses. The id is a String, while
 * vehicleConditionImageTypeId is an Int, the same type as VehicleConditionImageType.id.
 */
data class VehicleConditionImagesResponse(@field:SerializedName("id") @field:JsonField val id: String,
                                          @field:SerializedName("url") @field:JsonField val url: String,
                                          @field:SerializedName("thumbnail_url") @field:JsonField val thumbnailUrl: String,
                                          @field:SerializedName("uploaded") @field:JsonField val uploaded: Boolean,
                                          @field:SerializedName("vehicle_condition_id") @field:JsonField val vehicleConditionId: Int,
                                          @field:SerializedName("vehicle_condition_image_type_id") @field:JsonField val vehicleConditionImageTypeId: Int)
