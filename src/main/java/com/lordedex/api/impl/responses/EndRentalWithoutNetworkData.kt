/*
 * Parcelable record of a rental ending, holding the rental id, end time string, hardware vendor
 * and optional user location; @Parcelize generates the Parcel code.
 */
package com.lordedex.api.impl.responses

import android.os.Parcelable

import com.lordedex.api.impl.enums.Vendor

import kotlinx.parcelize.Parcelize

@Parcelize
data class EndRentalWithoutNetworkData(
    val rentalId: Long,
    val endDateTime: String,
    val hardwareVendor: Vendor,
    val userLocation: UserLocation? = null
) : Parcelable
