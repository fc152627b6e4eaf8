/*
 * One purchase-history entry, mapped by Jackson from HistoryApi's list response.
 */
package se.q8.mobileapp.features.history.data.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import java.time.Instant

/**
 * Unknown JSON keys are ignored; only stationId may be null, and the Instant date needs Jackson's
 * java.time support.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PurchaseEntity(
    @field:JsonProperty("transactionId")
    val transactionId: String,
    @field:JsonProperty("cardId")
    val cardId: String,
    @field:JsonProperty("currency")
    val currency: String,
    @field:JsonProperty("amount")
    val amount: Double,
    @field:JsonProperty("type")
    val type: String,
    @field:JsonProperty("date")
    val date: Instant,
    @field:JsonProperty("stationId")
    val stationId: Long?
)
