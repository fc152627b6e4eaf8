/*
 * Request body for WashApi.migrateSubscription, written by Jackson under the licensePlate and
 * cardId keys. cardId may be null, but licensePlate must be given.
 */
package se.q8.mobileapp.features.wash.network

import androidx.compose.runtime.internal.StabilityInferred

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@StabilityInferred(parameters = 0)
@JsonIgnoreProperties(ignoreUnknown = true)
data class WashMigrationRequest(
    @JsonProperty("licensePlate")
    val licensePlate: String,
    @JsonProperty("cardId")
    val cardId: String?
)
