/*
 * Holds the JSON body for saving a Stripe payment method, with its in-use flag, optional card tag
 * and optional user location.
 */
package com.lordedex.api.impl.requests

import com.lordedex.api.impl.responses.CreditCard
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson serializes the private cardTagResponse by reflection, even with no getter.
 */
data class StripeCreditCardRequest(
    @Expose
    @SerializedName("payment_method_id")
    val paymentMethodId: String,
    @Expose
    @SerializedName("in_use")
    val inUse: Boolean,
    @Expose
    @SerializedName("card_tag")
    private val cardTagResponse: CreditCard.CardTag?,
    @Expose
    @SerializedName("lat")
    val userLat: Double?,
    @Expose
    @SerializedName("lng")
    val userLon: Double?
)
