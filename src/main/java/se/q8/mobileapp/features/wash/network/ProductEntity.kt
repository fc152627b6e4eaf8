/*
 * Jackson-mapped product with id, name, code, unit measure and unit pricing, read from JSON keys
 * that match the property names, while extra keys are ignored.
 */
package se.q8.mobileapp.features.wash.network

import androidx.compose.runtime.internal.StabilityInferred

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * unitPrice and unitCount are Doubles, so fractional counts such as 1.5 are kept as read.
 */
@StabilityInferred(parameters = 0)
@JsonIgnoreProperties(ignoreUnknown = true)
data class ProductEntity(
    @JsonProperty("id")
    val id: String,
    @JsonProperty("name")
    val name: String,
    @JsonProperty("code")
    val code: String,
    @JsonProperty("unitMeasure")
    val unitMeasure: String,
    @JsonProperty("unitPrice")
    val unitPrice: Double,
    @JsonProperty("unitCount")
    val unitCount: Double,
)
