/*
 * Cost center modes that Gson maps from the JSON strings in each SerializedName.
 */
package com.lordedex.api.impl.responses.businesstobusiness

import com.google.gson.annotations.SerializedName

enum class CostCenterMode {
    @SerializedName("off")
    OFF,

    @SerializedName("drop-down")
    DROPDOWN,

    @SerializedName("free-text")
    FREE_TEXT
}
