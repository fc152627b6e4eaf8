/*
 * Holds two maps that go from a Long id to a PricingSnapshot, read from the JSON keys
 * vehicle_types and vehicles. Each map is parceled as an entry count followed by key and snapshot
 * pairs, with vehicleTypes first. Reading rebuilds both as LinkedHashMaps in the order they were
 * parceled.
 */
package com.lordedex.api.impl.responses

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Pricing(
    @Expose
    @SerializedName("vehicle_types")
    internal val vehicleTypes: Map<Long, PricingSnapshot>,
    @Expose
    @SerializedName("vehicles")
    val vehicles: Map<Long, PricingSnapshot>
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        // The layout is the count, then each long key followed by the snapshot's own fields. Two
        // entries give 2, key1, snapshot1, key2, snapshot2.
        with(vehicleTypes) {
            writeInt(size)
            for ((key, value) in entries) {
                writeLong(key)
                // The snapshot is written inline without a class name, so the reader must call
                // PricingSnapshot.CREATOR directly.
                value.writeToParcel(dest, flags)
            }
        }
        with(vehicles) {
            writeInt(size)
            for ((key, value) in entries) {
                writeLong(key)
                value.writeToParcel(dest, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<Pricing> {

        override fun createFromParcel(source: Parcel): Pricing = source.run {
            // A LinkedHashMap sized to the count keeps entries in parcel order. A count of 0
            // yields an empty map.
            val vehicleTypes = readInt().let { size ->
                LinkedHashMap<Long, PricingSnapshot>(size).apply {
                    repeat(size) {
                        // Inside apply, this is the map, so this@run names the source parcel for
                        // the snapshot to read from.
                        put(readLong(), PricingSnapshot.CREATOR.createFromParcel(this@run))
                    }
                }
            }
            // This must come after vehicleTypes, because that map's entries occupy the parcel
            // before this count.
            val vehicles = readInt().let { size ->
                LinkedHashMap<Long, PricingSnapshot>(size).apply {
                    repeat(size) {
                        put(readLong(), PricingSnapshot.CREATOR.createFromParcel(this@run))
                    }
                }
            }
            return@run Pricing(vehicleTypes, vehicles)
        }

        override fun newArray(size: Int): Array<Pricing?> = arrayOfNulls(size)
    }
}
