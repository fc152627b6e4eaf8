/*
 * Market kinds that Gson reads from and writes to JSON.
 */
package com.lordedex.api.impl.enums

import com.google.gson.annotations.SerializedName

enum class MarketType {

    @SerializedName("Ondemand")
    ON_DEMAND,

    /**
     * Without an annotation, Gson uses the constant name MIXED itself.
     */
    MIXED,

    @SerializedName("Scheduled")
    SCHEDULED
}
