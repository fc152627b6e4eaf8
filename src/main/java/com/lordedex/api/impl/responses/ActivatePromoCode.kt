/*
 * Response from activating a promo code, giving the credit amount, its display text, credit type
 * and usage expiry.
 */
package com.lordedex.api.impl.responses

import org.joda.time.DateTime
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * All fields are internal, so only this module reads them; usageExpiryDatetime is a Joda DateTime,
 * which the Gson instance must be able to parse.
 */
data class ActivatePromoCode(
    @field:Expose @field:SerializedName("coupon_amount") internal val couponAmount: Double,
    @field:Expose @field:SerializedName("code") internal val code: String,
    @field:Expose @field:SerializedName("usage_expiry_datetime") internal val usageExpiryDatetime: DateTime,
    @field:Expose @field:SerializedName("coupon_amount_display") internal val couponAmountDisplayString: String,
    @field:Expose @field:SerializedName("credit_type") internal val creditType: String
)
