package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose as JsonField
import com.google.gson.annotations.SerializedName

/**
 * Rating submission body; JSON keys come from SerializedName, not property names.
 */
internal data class RatingSubmissionRequest(
    @JsonField @SerializedName("score") internal val score: Int,
    @JsonField @SerializedName("comment") internal val comment: String?,
    @JsonField @SerializedName("reasons") internal val reasons: MutableList<String>
)
