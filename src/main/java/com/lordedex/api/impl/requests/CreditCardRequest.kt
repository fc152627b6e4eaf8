/*
 * Carries a card token, its in-use flag, an optional tag and the user's optional position, each
 * under its SerializedName key.
 */
package com.lordedex.api.impl.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.lordedex.api.impl.responses.CreditCard

/**
 * Coordinates are nullable, so a request can be built when no position is known.
 */
data class CreditCardRequest(
    @field:Expose
    @SerializedName("stripe_token") val token: String,

    @field:Expose
    @SerializedName("in_use") val inUse: Boolean,

    @field:Expose
    @SerializedName("card_tag") private val cardTagResponse: CreditCard.CardTag?,

    @field:Expose
    @SerializedName("lat") val userLat: Double?,

    @field:Expose
    @SerializedName("lng") val userLon: Double?
)
