/*
 * Describes one multi-day pricing option that Gson parses from JSON, pairing numeric amounts with
 * display strings, and carries it between Android components as a Parcelable. writeToParcel emits
 * the fields in declaration order, and Creator.createFromParcel must read them in exactly that
 * order and with the same types, because a Parcel holds no field names. Nullable doubles are
 * preceded by an int flag so that a null value survives the round trip.
 */
package com.lordedex.api.impl.responses.multiday

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The four discount-related fields are var and default to null, so they can be set after
 * construction.
 */
data class MultiDayPricingPackage(
    @Expose @SerializedName("amount") val amount : Double = 0.0,
    @Expose @SerializedName("amount_display") val amountDisplay : String,
    @Expose @SerializedName("currency") val currency : String,
    @Expose @SerializedName("metering_units") val meteringUnits : String,
    @Expose @SerializedName("metering_value") val meteringValue : Double = 0.0,
    @Expose @SerializedName("metering_value_display") val meteringValueDisplay : String,
    @Expose @SerializedName("in_app_description") var inAppDescription : String? = null,
    @Expose @SerializedName("base_amount") var baseAmount : Double? = null,
    @Expose @SerializedName("base_amount_display") var baseAmountDisplay : String? = null,
    @Expose @SerializedName("discount_amount") var discountAmount : Double? = null,
    @Expose @SerializedName("discount_amount_display") var discountAmountDisplay : String? = null

) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeDouble(amount)
            writeString(amountDisplay)
            writeString(currency)
            writeString(meteringUnits)
            writeDouble(meteringValue)
            writeString(meteringValueDisplay)
            writeString(inAppDescription)
            // Optional doubles are written as a presence flag followed by the value
            val baseAmount = baseAmount
            if (baseAmount == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeDouble(baseAmount)
            }
            writeString(baseAmountDisplay)
            val discountAmount = discountAmount
            if (discountAmount == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeDouble(discountAmount)
            }
            writeString(discountAmountDisplay)
        }
    }

    class Creator : Parcelable.Creator<MultiDayPricingPackage> {
        /**
         * The four required strings are unwrapped with !!, so a parcel holding null in any of them
         * throws a NullPointerException here.
         */
        override fun createFromParcel(parcel: Parcel): MultiDayPricingPackage =
            MultiDayPricingPackage(
                parcel.readDouble(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readString()!!,
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readDouble() else null,
                parcel.readString()
            )

        override fun newArray(size: Int): Array<MultiDayPricingPackage?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Android looks up this static CREATOR field by name when rebuilding instances from a Parcel.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MultiDayPricingPackage> = Creator()
    }
}
