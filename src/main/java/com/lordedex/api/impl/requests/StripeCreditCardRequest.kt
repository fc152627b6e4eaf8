package com.lordedex.api.impl.requests

import com.lordedex.api.impl.responses.CreditCard
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Both coordinates are nullable, so a request can be built without a location.
 */
data class StripeCreditCardRequest(
    @a_2
    @c_2("payment_method_id")
    val paymentMethodId: String,
    @a_2
    @c_2("in_use")
    val inUse: Boolean,
    @a_2
    @c_2("card_tag")
    private val cardTagResponse: CreditCard.CardTag?,
    @a_2
    @c_2("lat")
    val userLat: Double?,
    @a_2
    @c_2("lng")
    val userLon: Double?
)
