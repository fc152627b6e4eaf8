package com.lordedex.api.impl.responses

import org.joda.time.DateTime
import com.google.gson.annotations.Expose as JsonField
import com.google.gson.annotations.SerializedName as JsonName

/**
 * couponAmount is the number and couponAmountDisplayString is text for display. All fields are
 * internal to this module.
 */
data class ActivatePromoCode(
    @field:JsonField @field:JsonName("coupon_amount") internal val couponAmount: Double,
    @field:JsonField @field:JsonName("code") internal val code: String,
    @field:JsonField @field:JsonName("usage_expiry_datetime") internal val usageExpiryDatetime: DateTime,
    @field:JsonField @field:JsonName("coupon_amount_display") internal val couponAmountDisplayString: String,
    @field:JsonField @field:JsonName("credit_type") internal val creditType: String
)
