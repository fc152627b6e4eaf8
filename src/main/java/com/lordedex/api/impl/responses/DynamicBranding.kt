package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * The URL is nullable, so every reader must handle its absence.
 */
data class DynamicBranding(
    @a_2 @c_2("dynamic_branding_android") val dynamicBrandingUrl: String?
)
