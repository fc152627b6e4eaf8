/*
 * Holds a place decoded by Gson from JSON, with display and formatted addresses, coordinates under
 * the "lat" and "lng" keys and service ids, and through @Parcelize it can be written to and read
 * back from an Android Parcel.
 */
package com.lordedex.api.impl.responses

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Parcelize generates the Parcel code from every primary-constructor property, internal ones
 * included; latitude and longitude default to 0.0 rather than null when a constructor call leaves
 * them out.
 */
@Parcelize
data class LocationPlus(
    @Expose
    val id: Long?,
    @Expose
    @SerializedName("display_address")
    internal val displayAddress: String? = null,
    @Expose
    @SerializedName("display_name")
    val displayName: String? = null,
    @Expose
    @SerializedName("extra_directions")
    internal val extraDirections: String? = null,
    @Expose
    @SerializedName("formatted_address")
    val formattedAddress: String? = null,
    @Expose
    @SerializedName("lat")
    val latitude: Double = 0.0,
    @Expose
    @SerializedName("lng")
    val longitude: Double = 0.0,
    @Expose
    @SerializedName("short_display_address")
    val shortDisplayAddress: String? = null,
    @Expose
    @SerializedName("services")
    internal val services: List<Long>? = null
) : Parcelable
