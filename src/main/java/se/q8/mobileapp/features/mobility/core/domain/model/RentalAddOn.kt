/*
 * Parcelable add-on offered with a rental, holding an id, a name, an optional terms link, an
 * optional price and whether it starts selected. Equality and hash cover all five fields.
 * writeToParcel and RentalAddOnCreator must agree on one field order, because the parcel carries
 * no names, only values in sequence.
 */
package se.q8.mobileapp.features.mobility.core.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.Immutable
import app.rental.RentalAddOn2
import rental.AddOnItem

@Immutable
class RentalAddOn(
    override val id: Int,
    override val name: String,
    val termsAndConditionsUrl: String?,
    override val price: Price?,
    val preselected: Boolean,
) : Parcelable, AddOnItem, RentalAddOn2 {
    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RentalAddOn) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (termsAndConditionsUrl != other.termsAndConditionsUrl) return false
        if (price != other.price) return false
        if (preselected != other.preselected) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + name.hashCode()
        result = 31 * result + (termsAndConditionsUrl?.hashCode() ?: 0)
        result = 31 * result + (price?.hashCode() ?: 0)
        result = 31 * result + (if (preselected) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "RentalAddOn(id=$id, name=$name, termsAndConditionsUrl=$termsAndConditionsUrl, price=$price, preselected=$preselected)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(name)
        out.writeString(termsAndConditionsUrl)
        // A nullable nested Price is prefixed with an int marker: 1 followed by the Price's own
        // double and string, or just 0 when there is no price.
        price?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)
        // Booleans travel as an int, 1 for true and 0 for false.
        out.writeInt(if (preselected) 1 else 0)
    }

    class RentalAddOnCreator : Parcelable.Creator<RentalAddOn> {
        /**
         * Kotlin evaluates these arguments left to right, so their order is the read order. The
         * price marker decides whether Price.CREATOR consumes the next two values.
         */
        override fun createFromParcel(parcel: Parcel) = RentalAddOn(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString(),
            if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel),
            parcel.readInt() != 0,
        )

        override fun newArray(size: Int) = arrayOfNulls<RentalAddOn?>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RentalAddOn> = RentalAddOnCreator()
    }
}
