/*
 * Holds one free product offer read from JSON: three text fields and an image string; unlisted
 * JSON fields are ignored.
 */
package se.q8.mobileapp.features.vouchers.data.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class FreeProductEntity(
    @JsonProperty("title") val title: String,
    @JsonProperty("subtitle") val subtitle: String,
    @JsonProperty("legal") val legal: String,
    @JsonProperty("image") val image: String
)
