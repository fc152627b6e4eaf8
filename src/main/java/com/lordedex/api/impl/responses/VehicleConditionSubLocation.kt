/*
 * Describes one sub-location choice for a vehicle condition as Gson reads it, with the
 * "name_display" key filling the display property.
 */
package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class VehicleConditionSubLocation(
    @Expose @SerializedName("id") val id: String,
    @Expose @SerializedName("name") val name: String?,
    @Expose @SerializedName("name_display") val display: String,
    @Expose @SerializedName("i18n_key") val i18nKey: String
)
