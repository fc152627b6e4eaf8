/*
 * Holds one fuel card record that Gson fills from the JSON keys named in the annotations, and lets
 * it travel between Android components as a Parcel. writeToParcel writes the five strings in
 * declaration order, and Creator rebuilds the card by reading them back in that same order.
 */
package com.lordedex.api.impl.responses.fuelcard

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class FuelCard(
    @Expose @SerializedName("id") val id: String?,
    @Expose @SerializedName("fuel_card_vendor_name") val fuelCardVendorName: String?,
    @Expose @SerializedName("fuel_card_pins") val fuelCardPins: String?,
    @Expose @SerializedName("vendor_image_icon") val vendorImageIcon: String?,
    @Expose @SerializedName("last_four_digits") val lastFourDigits: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeString(id)
        out.writeString(fuelCardVendorName)
        out.writeString(fuelCardPins)
        out.writeString(vendorImageIcon)
        out.writeString(lastFourDigits)
    }

    class Creator : Parcelable.Creator<FuelCard> {
        /**
         * A Parcel stores no field names, so reads must match the write order exactly; a string
         * written as null reads back as null, which every field accepts.
         */
        override fun createFromParcel(parcel: Parcel): FuelCard =
            FuelCard(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )

        override fun newArray(size: Int): Array<FuelCard?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FuelCard> = Creator()
    }

}
