package com.lordedex.api.impl.responses.rentalextension

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * All three prices are read from the response. differencePrice is not calculated from the other
 * two.
 */
data class ScheduledRentalPricingDetails(
    @field:a_2 @c_2("original_rental_price") val originalRentalPrice: RentalPrice,
    @field:a_2 @c_2("new_rental_price") val newRentalPrice: RentalPrice,
    @field:a_2 @c_2("difference_price") val differencePrice: RentalPrice
)
