/*
 * Groups a list of Credit entries with the usable balance, given both as a number and as display
 * text.
 */
package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CreditBalanceInfo(
    @Expose val id: Long,
    @Expose @SerializedName("credits") val credits: List<Credit>,
    @Expose @SerializedName("usable_balance_amount") val usableBalanceAmount: Double,
    @Expose @SerializedName("usable_balance_amount_display") val usableBalanceAmountString: String
)
