package com.lordedex.api.interfaces.models

import com.google.gson.annotations.SerializedName as c_2

/**
 * Each annotation string equals its constant name; renaming a constant leaves the annotation
 * unchanged.
 */
enum class RoleResourceModel {
    @c_2("ANONYMOUS")
    ANONYMOUS,

    @c_2("CUSTOMER")
    CUSTOMER,

    @c_2("DISPATCHER")
    DISPATCHER,

    @c_2("DRIVER")
    DRIVER
}
