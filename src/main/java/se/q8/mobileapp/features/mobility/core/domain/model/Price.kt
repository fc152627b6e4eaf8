/*
 * Immutable amount-and-currency value that Android can pass between components as a Parcelable.
 * Its equality, hash and parcel format are written by hand, and the parcel holds the double
 * followed by the currency string.
 */
package se.q8.mobileapp.features.mobility.core.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.Immutable

@Immutable
class Price(
    val value: Double,
    val currency: String,
) : Parcelable {
    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Price) return false

        // Comparing with compareTo rather than == means two NaN values count as equal while 0.0
        // and -0.0 do not, which stays consistent with Double.hashCode below.
        if (value.compareTo(other.value) != 0) return false
        if (currency != other.currency) return false

        return true
    }

    override fun hashCode(): Int {
        var result = value.hashCode()
        result = 31 * result + currency.hashCode()
        return result
    }

    override fun toString(): String {
        return "Price(value=$value, currency=$currency)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(value)
        out.writeString(currency)
    }

    class PriceCreator : Parcelable.Creator<Price> {
        override fun createFromParcel(parcel: Parcel) = Price(
            parcel.readDouble(),
            parcel.readString()!!,
        )

        override fun newArray(size: Int) = arrayOfNulls<Price?>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Price> = PriceCreator()
    }
}
