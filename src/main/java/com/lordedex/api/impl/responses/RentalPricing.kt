/*
 * Describes a pricing entry by id, name and receipt text. Every property is nullable, mutable and
 * defaults to null.
 */
package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RentalPricing(
        @Expose
        @SerializedName("id")
        var id:Int? = null,
        @Expose
        @SerializedName("name")
        var name: String? = null,
        @Expose
        @SerializedName("receipt_description")
        var receiptDescription: String? = null
)
