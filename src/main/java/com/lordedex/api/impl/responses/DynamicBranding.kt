/*
 * Gson model for the Android dynamic branding URL; the field may be missing or null.
 */
package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DynamicBranding(
    @Expose @SerializedName("dynamic_branding_android") val dynamicBrandingUrl: String?
)
