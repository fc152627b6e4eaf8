package com.lordedex.api.impl.responses

import com.lordedex.api.interfaces.models.ActivityResource
import com.google.gson.annotations.Expose as JsonField
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so callers must treat missing results, counts or page links as absent.
 */
abstract class PageResource<T : ActivityResource>(
    @JsonField @SerializedName("next") val next: String?,
    @JsonField @SerializedName("object_count") val objectCount: Int?,
    @JsonField @SerializedName("page") val pageNumber: Int?,
    @JsonField @SerializedName("page_size") val pageSize: Int?,
    @JsonField @SerializedName("previous") val previous: String?,
    @JsonField @SerializedName("results") val results: List<T>?
) {}
