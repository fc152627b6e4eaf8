/*
 * Holds a geometry type and a four-level coordinate array (polygons, rings, positions, numbers)
 * and writes it to and reads it back from an Android Parcel by hand. equals and hashCode compare
 * array contents, which a data class would otherwise compare by reference. The Parcel constructor
 * reads fields in the same order that writeToParcel writes them.
 */
package com.lordedex.api.data.network.geojson

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose

data class Geometry(
    @Expose val type: String,
    @Expose val coordinates: Array<Array<Array<DoubleArray>>>
) : Parcelable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Geometry

        if (type != other.type) return false
        if (!coordinates.contentDeepEquals(other.coordinates)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        // The content-based hash keeps hashCode consistent with the deep equals above.
        result = 31 * result + coordinates.contentDeepHashCode()
        return result
    }

    /**
     * Throws if the parcel holds a null string where type is expected.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        readCoordinates(parcel)) {
    }

    // Each nested array level is written as its length followed by its elements
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeInt(coordinates.size)
        for (polygon in coordinates) {
            parcel.writeInt(polygon.size)
            for (ring in polygon) {
                parcel.writeInt(ring.size)
                for (position in ring) {
                    parcel.writeDoubleArray(position)
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Geometry> {
        override fun createFromParcel(parcel: Parcel): Geometry {
            return Geometry(parcel)
        }
        override fun newArray(size: Int): Array<Geometry?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Geometry> = Creator()

        /**
         * Mirrors writeToParcel: for one polygon with one ring of two positions, the parcel holds
         * 1, 1, 2 and then two double arrays, each read back with its own length.
         */
        private fun readCoordinates(parcel: Parcel): Array<Array<Array<DoubleArray>>> =
            Array(parcel.readInt()) {
                Array(parcel.readInt()) {
                    Array(parcel.readInt()) { parcel.createDoubleArray()!! }
                }
            }
    }
}
