package com.lordedex.api.impl.responses.rentalextension

import t7.a_2
import t7.c_2

/**
 * All three prices are read from the response. differencePrice is not calculated from the other
 * two.
 */
internal data class ScheduledRentalPricingDetails(
    @field:a_2 @c_2("original_rental_price") val originalRentalPrice: RentalPrice,
    @field:a_2 @c_2("new_rental_price") val newRentalPrice: RentalPrice,
    @field:a_2 @c_2("difference_price") val differencePrice: RentalPrice
)
