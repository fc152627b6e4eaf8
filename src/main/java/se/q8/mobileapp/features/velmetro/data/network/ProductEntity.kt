/*
 * Maps a product object from JSON, with its unit measure, unit price and unit count; sessions
 * embed it as an optional product.
 */
package se.q8.mobileapp.features.velmetro.data.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped, and description is the only nullable field.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ProductEntity(
    @field:JsonProperty("id") val id: String,
    @field:JsonProperty("description") val description: String?,
    @field:JsonProperty("name") val name: String,
    @field:JsonProperty("code") val code: String,
    @field:JsonProperty("unitMeasure") val unitMeasure: String,
    @field:JsonProperty("unitPrice") val unitPrice: Double,
    @field:JsonProperty("unitCount") val unitCount: Double,
)
