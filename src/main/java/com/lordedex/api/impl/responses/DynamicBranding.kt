package com.lordedex.api.impl.responses

import t7.a_2
import t7.c_2

/**
 * The URL is nullable, so every reader must handle its absence.
 */
data class DynamicBranding(
    @a_2 @c_2("dynamic_branding_android") val dynamicBrandingUrl: String?
)
