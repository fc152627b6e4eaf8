package com.lordedex.api.impl.responses

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Coordinates default to 0.0, not null, so a missing value reads as 0,0. Parcelize generates the
 * Parcelable code from the constructor properties.
 */
@Parcelize
data class LocationPlus(
    @a_2
    val id: Long?,
    @a_2
    @c_2("display_address")
    internal val displayAddress: String? = null,
    @a_2
    @c_2("display_name")
    val displayName: String? = null,
    @a_2
    @c_2("extra_directions")
    internal val extraDirections: String? = null,
    @a_2
    @c_2("formatted_address")
    val formattedAddress: String? = null,
    @a_2
    @c_2("lat")
    val latitude: Double = 0.0,
    @a_2
    @c_2("lng")
    val longitude: Double = 0.0,
    @a_2
    @c_2("short_display_address")
    val shortDisplayAddress: String? = null,
    @a_2
    @c_2("services")
    internal val services: List<Long>? = null
) : Parcelable
