package com.lordedex.api.impl.responses

import com.lordedex.api.impl.enums.Vendor
import t7.a_2
import t7.c_2

data class BleKey(
    @a_2
    @c_2("ble_key")
    val bleKey: String,
    @a_2
    @c_2("vendor_id")
    val vendorId: Vendor
)
