/*
 * Models a damage response from Gson: the known damage types and locations, plus the reported
 * damages. newDamages holds extra reports and starts as an empty list. Reports point to types and
 * locations by numeric id.
 */
package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DamageInfo(
    @Expose
    val types: List<Type>,
    @Expose
    val locations: List<Location>,
    @Expose
    @SerializedName("damage_reports")
    val reports: List<Report>,
    @Expose
    @SerializedName("new_damages")
    internal var newDamages: MutableList<Report> = ArrayList()
) {
    // is damaged at specified location
    fun isDamagedAt(location: Location) =
        reports.any { it.location == location.id }

    data class Type(
        @Expose
        val id: Long,
        @Expose
        @SerializedName("damage_type_code")
        val name: String
    )

    data class Location(
        @Expose
        @SerializedName("damage_location_code")
        val name: String,
        @Expose
        val id: Long,
        @Expose
        @SerializedName("image_url")
        val imageUrl: String?
    )

    /**
     * location holds a Location id, and isDamagedAt compares against it, so a Report with location
     * 7 marks the Location whose id is 7 as damaged.
     */
    data class Report(
        @Expose
        internal val vehicle: Long,
        @Expose
        internal val type: Long,
        @Expose
        val location: Long,
        @Expose
        @SerializedName("reported_by_customer")
        internal val reportedByCustomer: Long
    )
}
