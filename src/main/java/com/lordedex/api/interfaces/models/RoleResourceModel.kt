/*
 * Lists user roles; each SerializedName spells its constant exactly, so Gson reads and writes
 * these names.
 */
package com.lordedex.api.interfaces.models

import com.google.gson.annotations.SerializedName

enum class RoleResourceModel {
    @SerializedName("ANONYMOUS")
    ANONYMOUS,

    @SerializedName("CUSTOMER")
    CUSTOMER,

    @SerializedName("DISPATCHER")
    DISPATCHER,

    @SerializedName("DRIVER")
    DRIVER
}
