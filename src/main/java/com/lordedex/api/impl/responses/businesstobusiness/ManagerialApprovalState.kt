/*
 * Managerial approval settings that Gson maps from the lowercase JSON strings shown.
 */
package com.lordedex.api.impl.responses.businesstobusiness

import com.google.gson.annotations.SerializedName

enum class ManagerialApprovalState {
    @SerializedName("off")
    OFF,

    @SerializedName("on")
    ON,

    @SerializedName("notification")
    NOTIFICATION
}
