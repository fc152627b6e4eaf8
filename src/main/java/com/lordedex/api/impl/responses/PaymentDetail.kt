package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Only id lacks a default; every other field defaults to null, so a detail holding just an id is
 * valid.
 */
data class PaymentDetail(
        @a_2 @c_2("id") val id: Long,
        @a_2 @c_2("additional_fees") internal val additionalFees: Double? = null,
        @a_2 @c_2("additional_fee_details") internal val additionalFeeDetails: Any? = null,
        @a_2 @c_2("cc_last_four_digits") val ccLastFourDigits: String? = null,
        @a_2 @c_2("customer_debited_at") internal val customerDebitedAt: Any? = null,
        @a_2 @c_2("card_type") internal val cardType: String? = null,
        @a_2 @c_2("credit_used_amount") internal val creditUsedAmount: Any? = null,
        @a_2 @c_2("customer_charge_id") internal val customerChargeId: Any? = null,
        @a_2 @c_2("payment_display") internal val paymentDisplay: List<Rental.PaymentDisplay>? = null,
        @a_2 @c_2("taxes_details") internal val taxesDetails: List<TaxesDetails>? = null
) {
        /**
         * Amount is Float while additionalFees is Double, so combining taxes with fees needs an
         * explicit conversion.
         */
        data class TaxesDetails(
                @a_2 @c_2("amount") internal val amount: Float? = null,
                @a_2 @c_2("type") internal val type: String? = null,
                @a_2 @c_2("name") internal val name: String? = null
        )
}
