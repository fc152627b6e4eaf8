/*
 * Describes one selectable location by its id, raw and display names, translation key and image
 * URL, and nests the condition types and sublocations it offers, so one JSON object carries the
 * whole entry.
 */
package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class VehicleConditionLocation(@field:SerializedName("id") @field:Expose val id: String,
                                    @field:SerializedName("name") @field:Expose val name: String?,
                                    @field:SerializedName("name_display") @field:Expose val nameDisplay: String?,
                                    @field:SerializedName("i18n_key") @field:Expose val i18nKey: String?,
                                    @field:SerializedName("condition_types") @field:Expose val conditionTypes: List<VehicleConditionType>?,
                                    @field:SerializedName("image_url") @field:Expose val imageUrl: String?,
                                    @field:SerializedName("sublocations") @field:Expose val subLocations: List<VehicleConditionSubLocation>?)
