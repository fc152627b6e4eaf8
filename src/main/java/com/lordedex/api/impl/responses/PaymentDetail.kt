/*
 * Holds a payment record as Gson reads it from JSON, with nested tax entries and
 * Rental.PaymentDisplay items; only id and ccLastFourDigits are visible outside the module, while
 * the rest stay internal.
 */
package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Fields typed Any? accept whatever JSON shape arrives, so Gson fills them with its generic maps,
 * lists, strings, numbers or booleans, and readers must check the runtime type before use.
 */
data class PaymentDetail(
        @Expose @SerializedName("id") val id: Long,
        @Expose @SerializedName("additional_fees") internal val additionalFees: Double? = null,
        @Expose @SerializedName("additional_fee_details") internal val additionalFeeDetails: Any? = null,
        @Expose @SerializedName("cc_last_four_digits") val ccLastFourDigits: String? = null,
        @Expose @SerializedName("customer_debited_at") internal val customerDebitedAt: Any? = null,
        @Expose @SerializedName("card_type") internal val cardType: String? = null,
        @Expose @SerializedName("credit_used_amount") internal val creditUsedAmount: Any? = null,
        @Expose @SerializedName("customer_charge_id") internal val customerChargeId: Any? = null,
        @Expose @SerializedName("payment_display") internal val paymentDisplay: List<Rental.PaymentDisplay>? = null,
        @Expose @SerializedName("taxes_details") internal val taxesDetails: List<TaxesDetails>? = null
) {
        /**
         * One entry of taxesDetails; amount is a Float here, unlike the Double used for
         * additionalFees, so mixed sums need a conversion.
         */
        data class TaxesDetails(
                @Expose @SerializedName("amount") internal val amount: Float? = null,
                @Expose @SerializedName("type") internal val type: String? = null,
                @Expose @SerializedName("name") internal val name: String? = null
        )
}
