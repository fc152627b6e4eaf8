/*
 * Describes a kind of vehicle condition as Gson reads it, with flags that say whether it takes a
 * size, a sub-location or images.
 */
package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class VehicleConditionType(
    @Expose @SerializedName("id") val id: String,
    @Expose @SerializedName("name") val name: String?,
    @Expose @SerializedName("name_display") val nameDisplay: String?,
    @Expose @SerializedName("i18n_key") val i18nKey: String?,
    @Expose @SerializedName("has_size") val hasSize: Boolean = false,
    @Expose @SerializedName("has_sublocation") val hasSubLocation: Boolean = false,
    @Expose @SerializedName("accept_images") val acceptImages: Boolean = false
)
