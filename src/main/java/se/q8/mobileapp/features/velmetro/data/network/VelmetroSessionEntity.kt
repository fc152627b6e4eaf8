/*
 * Maps a session record from JSON: transaction id, timestamp, state, station id, an optional
 * product and pump, plus a currency and amount.
 */
package se.q8.mobileapp.features.velmetro.data.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.time.Instant

/**
 * Extra JSON keys are ignored; product and pump are the only nullable fields, and date is read as
 * an Instant.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class VelmetroSessionEntity(
    @field:JsonProperty("transactionId") val transactionId: String,
    @field:JsonProperty("date") val date: Instant,
    @field:JsonProperty("state") val state: String,
    @field:JsonProperty("stationId") val stationId: Long,
    @field:JsonProperty("product") val product: ProductEntity?,
    @field:JsonProperty("currency") val currency: String,
    @field:JsonProperty("amount") val amount: Double,
    @field:JsonProperty("pump") val pump: String?,
)
