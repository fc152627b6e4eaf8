package com.lordedex.api.impl.requests

import com.lordedex.api.impl.enums.Vendor
import serialization.JsonField
import serialization.JsonName

/**
 * Each Vendor key maps to its own map of string pairs.
 */
data class VendorDataRequest(
    @field:JsonField @field:JsonName("vendor_data") val vendorData: Map<Vendor, Map<String, String>>
)
