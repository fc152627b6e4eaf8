package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose as JsonField
import com.google.gson.annotations.SerializedName
import kotlin.math.max

open class Paginated<out T>(
    @SerializedName("object_count") @JsonField
    private val objectCountV3: Long?,

    @SerializedName("count") @JsonField
    private val objectCountV2: Long?,

    @SerializedName("next") @JsonField
    internal val next: String?,

    @SerializedName("previous") @JsonField
    internal val previous: String?,

    @SerializedName("results") @JsonField
    val results: List<T>
) {

    /**
     * Takes the larger of the two count fields, and a missing one counts as zero. A null count
     * with object_count 42 gives 42.
     */
    val objectCount: Long
        get() {
            return max(objectCountV2 ?: 0L, objectCountV3 ?: 0L)
        }
}
