/*
 * Lists four roles, and each constant maps from the identical upper-case JSON string.
 */
package com.lordedex.api.impl.responses

import com.google.gson.annotations.SerializedName

enum class Role {
    @SerializedName("ANONYMOUS")
    ANONYMOUS,
    @SerializedName("CUSTOMER")
    CUSTOMER,
    @SerializedName("DISPATCHER")
    DISPATCHER,
    @SerializedName("DRIVER")
    DRIVER
}
