package com.lordedex.api.impl.requests

import com.lordedex.api.impl.enums.Vendor
import com.google.gson.annotations.Expose as JsonField
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Each Vendor key maps to its own map of string pairs.
 */
data class VendorDataRequest(
    @field:JsonField @field:JsonName("vendor_data") val vendorData: Map<Vendor, Map<String, String>>
)
