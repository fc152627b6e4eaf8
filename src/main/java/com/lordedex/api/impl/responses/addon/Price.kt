/*
 * Carries a price from a JSON response, with amounts, currency, display strings and distance
 * terms, and lets it pass through Android Parcels. Gson fills the fields by their serialized
 * names. writeToParcel writes the fields in a fixed order, and Creator.createFromParcel reads them
 * back in that same order, so the two methods must change together. CREATOR gives the Android
 * framework access to the Creator.
 */
package com.lordedex.api.impl.responses.addon

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Price constructor(
    @Expose @SerializedName("amount") val amount: Double?,
    @Expose @SerializedName("addon_price") val addOnPrice: Double?,
    @Expose @SerializedName("currency") val currency: String?,
    @Expose @SerializedName("type") val type: PriceType?,
    @Expose @SerializedName("distance_cap") val distanceCap: Double?,
    @Expose @SerializedName("distance_overage_rate") val distanceOverageRate: Double?,
    @Expose @SerializedName("addon_price_display") val addOnPriceDisplay: String?,
    @Expose @SerializedName("rental_estimate_without_addons") val rentalEstimateWithoutAddons: Double?,
    @Expose @SerializedName("amount_display") val amountDisplay: String?,
    @Expose @SerializedName("rental_estimate_without_addons_display") val rentalEstimateWithoutAddonsDisplay: String?
): Parcelable {

    /**
     * Gson maps these constants by their serialized names, while parcels store them by enum name
     * and restore them with valueOf.
     */
    enum class PriceType {
        @SerializedName("ACTUAL")
        ACTUAL,
        @SerializedName("ESTIMATE")
        ESTIMATE,
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Each nullable number is written as flag 1 and then the double, or as a lone 0 when null;
        // for example, a null amount writes only 0, and createFromParcel returns null without
        // reading a double.
        amount?.let { out.writeInt(1); out.writeDouble(it) } ?: out.writeInt(0)
        addOnPrice?.let { out.writeInt(1); out.writeDouble(it) } ?: out.writeInt(0)
        // Strings need no flag because writeString and readString carry null themselves.
        out.writeString(currency)
        // The type is written as its constant name, so renaming a constant stops older parcelled
        // data from passing valueOf.
        type?.let { out.writeInt(1); out.writeString(it.name) } ?: out.writeInt(0)
        distanceCap?.let { out.writeInt(1); out.writeDouble(it) } ?: out.writeInt(0)
        distanceOverageRate?.let { out.writeInt(1); out.writeDouble(it) } ?: out.writeInt(0)
        out.writeString(addOnPriceDisplay)
        rentalEstimateWithoutAddons?.let { out.writeInt(1); out.writeDouble(it) } ?: out.writeInt(0)
        out.writeString(amountDisplay)
        out.writeString(rentalEstimateWithoutAddonsDisplay)
    }

    class Creator : Parcelable.Creator<Price> {

        override fun createFromParcel(parcel: Parcel): Price {
            // Each flag is read before its value, in the exact order of writeToParcel; moving one
            // read shifts every later field.
            return Price(
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else PriceType.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Price?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Price> = Creator()
    }

}
