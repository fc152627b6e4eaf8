/*
 * Describes one size choice for a vehicle condition as Gson reads it, with an id, a translation
 * key and optional names.
 */
package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class VehicleConditionSize(
    @Expose @SerializedName("id") val id: String,
    @Expose @SerializedName("i18n_key") val i18nKey: String,
    @Expose @SerializedName("name") val name: String?,
    @Expose @SerializedName("name_display") val nameDisplay: String?
)
