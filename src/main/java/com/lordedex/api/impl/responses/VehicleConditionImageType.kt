package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose as JsonField
import com.google.gson.annotations.SerializedName

/**
 * Several JSON keys differ from the property names: order_of_image_type maps to orderOfImage and
 * optional maps to isOptional. Kotlin calls that omit isOptional get false.
 */
data class VehicleConditionImageType(@field:SerializedName("id") @field:JsonField val id: Int,
                                     @field:SerializedName("name") @field:JsonField val name: String?,
                                     @field:SerializedName("localised_instructions") @field:JsonField val localisedInstructions: String?,
                                     @field:SerializedName("title") @field:JsonField val title: String?,
                                     @field:SerializedName("order_of_image_type") @field:JsonField val orderOfImage: Int,
                                     @field:SerializedName("optional") @field:JsonField val isOptional: Boolean = false)
