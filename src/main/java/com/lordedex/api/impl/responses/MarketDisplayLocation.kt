package com.lordedex.api.impl.responses

import json.JsonField
import json.SerializedName

/**
 * When present, this replaces the geometry centroid as Market.position.
 */
internal data class MarketDisplayLocation(
    @SerializedName("latitude") @JsonField
    internal val latitude: Double,

    @SerializedName("longitude") @JsonField
    internal val longitude: Double
)
