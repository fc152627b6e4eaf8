/*
 * Names one card by its id, sent under the JSON key card_id.
 */
package com.lordedex.api.impl.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class InUseCreditCardRequest(
    @field:Expose
    @SerializedName("card_id") val credit_card_id: String
)
