/*
 * Maps one price breakdown from JSON, pairing each numeric amount with a display string and a
 * currency code, and turns the raw type string into an EstimateType when it is read.
 */
package com.lordedex.api.impl.responses.rentalextension

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RentalPrice(
    @field:Expose @SerializedName("rental_estimate") val rentalEstimate: Double,
    @field:Expose @SerializedName("rental_estimate_display") val rentalEstimateDisplay:String,
    @field:Expose @SerializedName("addon_price") val addonPrice : Double,
    @field:Expose @SerializedName("addon_price_display") val addonPriceDisplay: String,
    @field:Expose @SerializedName("amount") val amount: Double,
    @field:Expose @SerializedName("amount_display") val amountDisplay: String,
    @field:Expose @SerializedName("currency") val currency: String,
    @field:Expose @SerializedName("type") internal val typeVal: String
){
    /**
     * Worked out again on each access with Enum.valueOf, so the JSON string must match a constant
     * name exactly, case included, or it throws IllegalArgumentException.
     */
    val type: EstimateType get() = EstimateType.valueOf(typeVal)
}
