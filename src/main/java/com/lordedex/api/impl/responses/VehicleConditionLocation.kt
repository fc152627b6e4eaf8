package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose as JsonField
import com.google.gson.annotations.SerializedName

/**
 * The id is a String, unlike the Int id in VehicleConditionImageType. No label is guaranteed
 * because name, nameDisplay and i18nKey may all be null. The nested lists may also be null.
 */
data class VehicleConditionLocation(@field:SerializedName("id") @field:JsonField val id: String,
                                    @field:SerializedName("name") @field:JsonField val name: String?,
                                    @field:SerializedName("name_display") @field:JsonField val nameDisplay: String?,
                                    @field:SerializedName("i18n_key") @field:JsonField val i18nKey: String?,
                                    @field:SerializedName("condition_types") @field:JsonField val conditionTypes: List<VehicleConditionType>?,
                                    @field:SerializedName("image_url") @field:JsonField val imageUrl: String?,
                                    @field:SerializedName("sublocations") @field:JsonField val subLocations: List<VehicleConditionSubLocation>?)
