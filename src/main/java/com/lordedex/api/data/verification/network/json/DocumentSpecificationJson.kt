package com.lordedex.api.data.verification.network.json

import com.google.gson.annotations.Expose as JsonField
import com.google.gson.annotations.SerializedName

/**
 * Maps one document spec from JSON; snake_case keys are bound to camelCase properties through
 * SerializedName.
 */
class DocumentSpecificationJson(@JsonField @SerializedName("id") val id: String,
                                @JsonField @SerializedName("type") val type: String,
                                @JsonField @SerializedName("display_name") val displayName: String,
                                @JsonField @SerializedName("required") val required: Boolean,
                                @JsonField @SerializedName("ordering_number") val orderingNumber: Int)
