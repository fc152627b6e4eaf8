/*
 * Carries one feedback entry, made up of a comment, a customer, a facility, a rating and a rental,
 * which Gson maps from JSON and which passes between Android components as a Parcelable.
 * writeToParcel and Creator.createFromParcel must keep the same field order, because the parcel
 * stores no field names.
 */
package com.lordedex.api.impl.responses

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class FacilityFeedback(
        @Expose @SerializedName("comment") val comment: String,
        @Expose @SerializedName("customer_id") val customerId: Long,
        @Expose @SerializedName("facility") val facilityId: Long,
        @Expose @SerializedName("rating") val rating: Long,
        @Expose @SerializedName("rental_id") val rentalId: Long
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the comment first, then the four Long values in constructor order. facilityId comes
     * from the JSON key facility.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(comment)
        dest.writeLong(customerId)
        dest.writeLong(facilityId)
        dest.writeLong(rating)
        dest.writeLong(rentalId)
    }

    class Creator : Parcelable.Creator<FacilityFeedback> {
        override fun createFromParcel(parcel: Parcel): FacilityFeedback {
            // Reads the values back in write order. The comment uses !!, so a null string in the
            // parcel throws NullPointerException.
            return FacilityFeedback(
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong())
        }

        override fun newArray(size: Int): Array<FacilityFeedback?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FacilityFeedback> = Creator()
    }
}
