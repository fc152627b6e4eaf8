package com.lordedex.api.impl.responses.rentalextension

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Each numeric amount comes with a ready-made display string, so formatting does not need to be
 * redone.
 */
data class RentalPrice(
    @field:a_2 @c_2("rental_estimate") val rentalEstimate: Double,
    @field:a_2 @c_2("rental_estimate_display") val rentalEstimateDisplay:String,
    @field:a_2 @c_2("addon_price") val addonPrice : Double,
    @field:a_2 @c_2("addon_price_display") val addonPriceDisplay: String,
    @field:a_2 @c_2("amount") val amount: Double,
    @field:a_2 @c_2("amount_display") val amountDisplay: String,
    @field:a_2 @c_2("currency") val currency: String,
    @field:a_2 @c_2("type") internal val typeVal: String
){
    /**
     * Parsed on every access. valueOf needs an exact, case-sensitive match to an EstimateType
     * constant name and throws IllegalArgumentException otherwise.
     */
    val type: EstimateType get() = EstimateType.valueOf(typeVal)
}
