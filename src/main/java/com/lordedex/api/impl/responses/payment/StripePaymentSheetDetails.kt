package com.lordedex.api.impl.responses.payment

import t7.a_2
import t7.c_2

/**
 * Each property is filled from the snake_case key named in its annotation.
 */
internal data class StripePaymentSheetDetails(
    @field:a_2 @c_2("ephemeral_key") val ephemeralKey: String,
    @field:a_2 @c_2("setup_intent_id") val setupIntentId: String,
    @field:a_2 @c_2("setup_intent_secret") val setupIntentSecret: String,
    @field:a_2 @c_2("stripe_customer") val stripeCustomer: String
)
