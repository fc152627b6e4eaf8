/*
 * Gson page wrapper whose results list is non-null and whose total count may arrive under either
 * object_count or count.
 */
package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlin.math.max

open class Paginated<out T>(
    @SerializedName("object_count") @Expose
    private val objectCountV3: Long?,

    @SerializedName("count") @Expose
    private val objectCountV2: Long?,

    @SerializedName("next") @Expose
    @PublishedApi internal val next: String?,

    @SerializedName("previous") @Expose
    internal val previous: String?,

    @SerializedName("results") @Expose
    val results: List<T>
) {

    /**
     * Takes the larger of the two counts, treating each null as 0. For example, a null count with
     * object_count 42 gives 42, and two nulls give 0.
     */
    val objectCount: Long
        get() {
            return max(objectCountV2 ?: 0L, objectCountV3 ?: 0L)
        }
}
