/*
 * Describes one kind of image by id, name, title and localised instructions, along with its place
 * in the ordering and whether it may be skipped.
 */
package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class VehicleConditionImageType(@field:SerializedName("id") @field:Expose val id: Int,
                                     @field:SerializedName("name") @field:Expose val name: String?,
                                     @field:SerializedName("localised_instructions") @field:Expose val localisedInstructions: String?,
                                     @field:SerializedName("title") @field:Expose val title: String?,
                                     @field:SerializedName("order_of_image_type") @field:Expose val orderOfImage: Int,
                                     @field:SerializedName("optional") @field:Expose val isOptional: Boolean = false)
