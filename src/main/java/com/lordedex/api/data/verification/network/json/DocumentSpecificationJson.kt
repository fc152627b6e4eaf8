/*
 * One document a verification asks for, as Gson reads it from JSON. Each @SerializedName maps a
 * snake_case key, such as ordering_number, to a property.
 */
package com.lordedex.api.data.verification.network.json

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DocumentSpecificationJson(@Expose @SerializedName("id") val id: String,
                                @Expose @SerializedName("type") val type: String,
                                @Expose @SerializedName("display_name") val displayName: String,
                                @Expose @SerializedName("required") val required: Boolean,
                                @Expose @SerializedName("ordering_number") val orderingNumber: Int)
