/*
 * Holds one package entry of an add-on: an amount and a metering value, each with a display
 * string, plus currency and metering units, all optional. Gson fills it from JSON. The Parcelable
 * code writes and reads the six fields in the same order, with a 0/1 flag before each numeric
 * field.
 */
package com.lordedex.api.impl.responses.addon

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AddOnPackage(
        @Expose
        @SerializedName("amount")
        val amount: Double?,
        @Expose
        @SerializedName("amount_display")
        val amountDisplay: String?,
        @Expose
        @SerializedName("currency")
        val currency: String?,
        @Expose
        @SerializedName("metering_units")
        val meteringUnits: String?,
        @Expose
        @SerializedName("metering_value")
        val meteringValue: Float?,
        @Expose
        @SerializedName("metering_value_display")
        val meteringValueDisplay: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * writeDouble and writeFloat cannot carry null, so amount and meteringValue each get a
     * presence int first, while strings go straight to writeString. An amount of 4.5 is stored as
     * 1 then 4.5, and a null amount as just 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (this.amount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(this.amount)
        }
        out.writeString(this.amountDisplay)
        out.writeString(this.currency)
        out.writeString(this.meteringUnits)
        if (this.meteringValue == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(this.meteringValue)
        }
        out.writeString(this.meteringValueDisplay)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AddOnPackage> = object : Parcelable.Creator<AddOnPackage> {
            // Returns an array of nulls of the requested size for the framework to fill.
            override fun newArray(size: Int): Array<AddOnPackage?> = arrayOfNulls(size)

            // Mirrors writeToParcel's order. A flag of 0 means the number was never written, so
            // nothing else is read for that field and the next string read stays aligned.
            override fun createFromParcel(parcel: Parcel): AddOnPackage {
                val amount: Double?
                amount = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readDouble()
                }
                val amountDisplay = parcel.readString()
                val currency = parcel.readString()
                val meteringUnits = parcel.readString()
                val meteringValue: Float?
                meteringValue = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readFloat()
                }
                val meteringValueDisplay = parcel.readString()

                return AddOnPackage(
                        amount,
                        amountDisplay,
                        currency,
                        meteringUnits,
                        meteringValue,
                        meteringValueDisplay
                )
            }
        }
    }
}
