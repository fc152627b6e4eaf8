/*
 * Request body that Gson serializes for a rating: a score, an optional comment and a list of
 * reason strings.
 */
package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RatingSubmissionRequest(
    @Expose @SerializedName("score") internal val score: Int,
    @Expose @SerializedName("comment") internal val comment: String?,
    @Expose @SerializedName("reasons") internal val reasons: MutableList<String>
)
