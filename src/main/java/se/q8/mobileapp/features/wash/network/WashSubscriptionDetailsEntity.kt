/*
 * Jackson-mapped state of one wash subscription: its string id and state, the uses so far against
 * an optional cap, the expiry time and a cancellation flag.
 */
package se.q8.mobileapp.features.wash.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.time.Instant

/**
 * maxUseCount is the only nullable field here; expiryDate is read as a java.time.Instant.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class WashSubscriptionDetailsEntity(
    @JsonProperty(value = "id") val id: String,
    @JsonProperty(value = "state") val state: String,
    @JsonProperty(value = "usedCount") val usedCount: Int,
    @JsonProperty(value = "maxUseCount") val maxUseCount: Int?,
    @JsonProperty(value = "expiryDate") val expiryDate: Instant,
    @JsonProperty(value = "isCancelled") val isCancelled: Boolean,
)
