/*
 * Pairs a BLE key string with its vendor, which Gson reads from vendor_id into the Vendor enum.
 */
package com.lordedex.api.impl.responses

import com.lordedex.api.impl.enums.Vendor
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BleKey(
    @Expose
    @SerializedName("ble_key")
    val bleKey: String,
    @Expose
    @SerializedName("vendor_id")
    val vendorId: Vendor
)
