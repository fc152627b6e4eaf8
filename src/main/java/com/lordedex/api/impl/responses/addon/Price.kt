package com.lordedex.api.impl.responses.addon

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

data class Price constructor(
    @a_2 @c_2("amount") val amount: Double?,
    @a_2 @c_2("addon_price") val addOnPrice: Double?,
    @a_2 @c_2("currency") val currency: String?,
    @a_2 @c_2("type") val type: PriceType?,
    @a_2 @c_2("distance_cap") val distanceCap: Double?,
    @a_2 @c_2("distance_overage_rate") val distanceOverageRate: Double?,
    @a_2 @c_2("addon_price_display") val addOnPriceDisplay: String?,
    @a_2 @c_2("rental_estimate_without_addons") val rentalEstimateWithoutAddons: Double?,
    @a_2 @c_2("amount_display") val amountDisplay: String?,
    @a_2 @c_2("rental_estimate_without_addons_display") val rentalEstimateWithoutAddonsDisplay: String?
): Parcelable {

    enum class PriceType {
        @c_2("ACTUAL")
        ACTUAL,
        @c_2("ESTIMATE")
        ESTIMATE,
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here must match createFromParcel exactly. Each nullable number or enum is
     * preceded by a 1/0 presence flag, so amount null and addOnPrice 2.5 write 0, 1, 2.5.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        amount?.let { out.writeInt(1); out.writeDouble(it) } ?: out.writeInt(0)
        addOnPrice?.let { out.writeInt(1); out.writeDouble(it) } ?: out.writeInt(0)
        // Strings carry no flag because writeString and readString already round-trip null.
        out.writeString(currency)
        // The type is stored by constant name, so renaming a PriceType constant makes valueOf
        // throw when reading.
        type?.let { out.writeInt(1); out.writeString(it.name) } ?: out.writeInt(0)
        distanceCap?.let { out.writeInt(1); out.writeDouble(it) } ?: out.writeInt(0)
        distanceOverageRate?.let { out.writeInt(1); out.writeDouble(it) } ?: out.writeInt(0)
        out.writeString(addOnPriceDisplay)
        rentalEstimateWithoutAddons?.let { out.writeInt(1); out.writeDouble(it) } ?: out.writeInt(0)
        out.writeString(amountDisplay)
        out.writeString(rentalEstimateWithoutAddonsDisplay)
    }

    class Creator : Parcelable.Creator<Price> {

        /**
         * Reads in the same order as writeToParcel; a flag of 0 yields null without consuming a
         * value.
         */
        override fun createFromParcel(parcel: Parcel): Price {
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
