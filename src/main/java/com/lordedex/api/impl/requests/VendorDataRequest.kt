/*
 * Request body sending string key-value data grouped per Vendor under the "vendor_data" key.
 */
package com.lordedex.api.impl.requests

import com.lordedex.api.impl.enums.Vendor
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class VendorDataRequest(
    @field:Expose @field:SerializedName("vendor_data") val vendorData: Map<Vendor, Map<String, String>>
)
