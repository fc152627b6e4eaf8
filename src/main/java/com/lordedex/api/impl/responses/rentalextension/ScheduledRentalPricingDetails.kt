/*
 * Gson parses three nested RentalPrice objects from one response: the original price, the new
 * price and the difference between them, each with the same fields.
 */
package com.lordedex.api.impl.responses.rentalextension

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ScheduledRentalPricingDetails(
    @field:Expose @SerializedName("original_rental_price") val originalRentalPrice: RentalPrice,
    @field:Expose @SerializedName("new_rental_price") val newRentalPrice: RentalPrice,
    @field:Expose @SerializedName("difference_price") val differencePrice: RentalPrice
)
