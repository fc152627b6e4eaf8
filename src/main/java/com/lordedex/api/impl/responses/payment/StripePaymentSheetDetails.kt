package com.lordedex.api.impl.responses.payment

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Each property is filled from the snake_case key named in its annotation.
 */
data class StripePaymentSheetDetails(
    @field:a_2 @c_2("ephemeral_key") val ephemeralKey: String,
    @field:a_2 @c_2("setup_intent_id") val setupIntentId: String,
    @field:a_2 @c_2("setup_intent_secret") val setupIntentSecret: String,
    @field:a_2 @c_2("stripe_customer") val stripeCustomer: String
)
