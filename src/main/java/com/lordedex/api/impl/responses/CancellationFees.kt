/*
 * Carries a cancellation fee as a number, its ready-made display text and a reason. Gson parses
 * it, and it can be passed through a Parcel. The writer and the Creator both use the same order, a
 * double and then two strings, and they must stay in step.
 */
package com.lordedex.api.impl.responses

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CancellationFees(
    @Expose
    @SerializedName("cancellation_fees")
    val cancellationPrice: Double,
    @Expose
    @SerializedName("cancellation_fees_display")
    val cancellationDisplayPrice: String,
    @Expose
    @SerializedName("reason")
    val cancellationReason: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(cancellationPrice)
        parcel.writeString(cancellationDisplayPrice)
        parcel.writeString(cancellationReason)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<CancellationFees> {
        /**
         * Reads the double and then both strings. Each !! throws if its string slot holds null.
         */
        override fun createFromParcel(parcel: Parcel): CancellationFees {
            return CancellationFees(
                parcel.readDouble(),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<CancellationFees?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CancellationFees> = Creator()
    }
}
