/*
 * Jackson-mapped reply that holds one token string and ignores any other JSON fields instead of
 * failing on them.
 */
package se.q8.mobileapp.features.mobility.core.data.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class MobilityToken(
    @field:JsonProperty("token") val token: String
)
