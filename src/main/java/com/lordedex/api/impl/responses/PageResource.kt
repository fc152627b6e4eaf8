/*
 * Abstract Gson base for one page of ActivityResource items, holding the paging links, page
 * counters and the results list. Every field is nullable, so callers must handle any of them being
 * absent.
 */
package com.lordedex.api.impl.responses

import com.lordedex.api.interfaces.models.ActivityResource
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

abstract class PageResource<T : ActivityResource>(
    @Expose @SerializedName("next") val next: String?,
    @Expose @SerializedName("object_count") val objectCount: Int?,
    @Expose @SerializedName("page") val pageNumber: Int?,
    @Expose @SerializedName("page_size") val pageSize: Int?,
    @Expose @SerializedName("previous") val previous: String?,
    @Expose @SerializedName("results") val results: List<T>?
) {}
