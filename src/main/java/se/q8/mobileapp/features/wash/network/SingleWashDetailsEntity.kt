/*
 * Jackson-mapped details of a single wash, holding only the string read from the state key, while
 * other keys are ignored.
 */
package se.q8.mobileapp.features.wash.network

import androidx.compose.runtime.internal.StabilityInferred

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@StabilityInferred(parameters = 0)
@JsonIgnoreProperties(ignoreUnknown = true)
data class SingleWashDetailsEntity(@JsonProperty("state") val state: String)
