/*
 * Gson model of a market's explicit display point. When present, Market.position uses these
 * coordinates instead of the geometry centroid.
 */
package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class MarketDisplayLocation(
    @SerializedName("latitude") @Expose
    internal val latitude: Double,

    @SerializedName("longitude") @Expose
    internal val longitude: Double
)
