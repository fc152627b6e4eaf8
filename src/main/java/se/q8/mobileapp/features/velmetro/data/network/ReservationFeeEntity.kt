/*
 * Wraps a reservation price, read from a nested JSON object as a currency and value tag.
 */
package se.q8.mobileapp.features.velmetro.data.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ReservationFeeEntity(
    @field:JsonProperty("reservationPrice") val reservationPrice: PriceTagEntity,
)
