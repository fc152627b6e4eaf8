/*
 * Jackson-mapped record of a bought wash product. WashApi returns it from the product list, the
 * purchase calls, the payment change, the cancel and the migration. Its price nests a
 * PriceTagEntity, and date is read into an Instant.
 */
package se.q8.mobileapp.features.wash.network

import androidx.compose.runtime.internal.StabilityInferred

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import java.time.Instant

/**
 * licensePlate, singleWash and subscription are nullable, so the JSON may omit them. singleWash
 * and subscription carry the details for their kind of product.
 */
@StabilityInferred(parameters = 0)
@JsonIgnoreProperties(ignoreUnknown = true)
data class PurchasedWashProductEntity(
    @JsonProperty("id")
    val id: Long,
    @JsonProperty("cardId")
    val cardId: String,
    @JsonProperty("transactionId")
    val transactionId: String,
    @JsonProperty("name")
    val name: String,
    @JsonProperty("price")
    val price: PriceTagEntity,
    @JsonProperty("type")
    val type: String,
    @JsonProperty("date")
    val date: Instant,
    @JsonProperty("licensePlate")
    val licensePlate: String?,
    @JsonProperty("singleWash")
    val singleWash: SingleWashDetailsEntity?,
    @JsonProperty("subscription")
    val subscription: WashSubscriptionDetailsEntity?,
)
