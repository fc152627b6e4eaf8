package com.lordedex.api.impl.responses

import com.lordedex.api.impl.enums.Vendor
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

data class BleKey(
    @a_2
    @c_2("ble_key")
    val bleKey: String,
    @a_2
    @c_2("vendor_id")
    val vendorId: Vendor
)
