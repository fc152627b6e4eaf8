/*
 * Feedback values for a parked location. Each constant's JSON name and code string are identical
 * to the constant's own name.
 */
package com.lordedex.api.impl.enums

import com.google.gson.annotations.SerializedName

enum class ParkedLocationFeedback(var code: String) {
    @SerializedName("LOT_PROVIDER")
    LOT_PROVIDER("LOT_PROVIDER"),

    @SerializedName("LOT_OTHER")
    LOT_OTHER("LOT_OTHER"),

    @SerializedName("ONSTREET")
    ONSTREET("ONSTREET"),

    @SerializedName("UNKNOWN")
    UNKNOWN("UNKNOWN")
}
