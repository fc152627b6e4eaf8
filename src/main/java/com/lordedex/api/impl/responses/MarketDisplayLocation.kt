package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose as JsonField
import com.google.gson.annotations.SerializedName

/**
 * When present, this replaces the geometry centroid as Market.position.
 */
internal data class MarketDisplayLocation(
    @SerializedName("latitude") @JsonField
    internal val latitude: Double,

    @SerializedName("longitude") @JsonField
    internal val longitude: Double
)
