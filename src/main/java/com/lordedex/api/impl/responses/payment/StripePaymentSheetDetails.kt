/*
 * Holds the strings a payment sheet response carries. Gson fills each field from the snake_case
 * JSON key in its @SerializedName, and @Expose only matters if the Gson instance excludes fields
 * that lack it.
 */
package com.lordedex.api.impl.responses.payment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class StripePaymentSheetDetails(
    @field:Expose @SerializedName("ephemeral_key") val ephemeralKey: String,
    @field:Expose @SerializedName("setup_intent_id") val setupIntentId: String,
    @field:Expose @SerializedName("setup_intent_secret") val setupIntentSecret: String,
    @field:Expose @SerializedName("stripe_customer") val stripeCustomer: String
)
