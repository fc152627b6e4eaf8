/*
 * Holds the body for creating a rental, with each property mapped to its snake_case JSON key by
 * Gson's SerializedName, so Kotlin names such as customerId go out as customer.
 */
package com.lordedex.api.impl.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The private reservationMode is still a constructor parameter with a default, so any request
 * built without it carries 1.
 */
data class CreateRentalRequest(
    @field:Expose
    @SerializedName("customer")
    val customerId: Long,

    @field:Expose
    @SerializedName("vehicle")
    val vehicleId: Long,

    @field:Expose
    @SerializedName("instant_rental")
    val instantRental: Boolean,

    @field:Expose
    @SerializedName("pricing_id")
    val pricingId: String?,

    @field:Expose
    @SerializedName("vendor_data")
    val vendorData: Map<String, String>?,

    @field:Expose
    @SerializedName("rental_mode")
    val mode: String,

    @field:Expose
    @SerializedName("rental_reason")
    val reason: String?,

    @field:Expose
    @SerializedName("reservation_mode")
    private val reservationMode: Int = 1
)
