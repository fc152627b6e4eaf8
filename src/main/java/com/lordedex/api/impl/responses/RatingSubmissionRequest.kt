package com.lordedex.api.impl.responses

import serialization.JsonField
import serialization.SerializedName

/**
 * Rating submission body; JSON keys come from SerializedName, not property names.
 */
internal data class RatingSubmissionRequest(
    @JsonField @SerializedName("score") internal val score: Int,
    @JsonField @SerializedName("comment") internal val comment: String?,
    @JsonField @SerializedName("reasons") internal val reasons: MutableList<String>
)
