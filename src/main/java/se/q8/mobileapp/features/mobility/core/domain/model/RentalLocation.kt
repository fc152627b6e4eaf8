/*
 * Parcelable pickup place for rentals. It adds a string id and two numeric ids to the name,
 * coordinates and address that UiLocation requires. Equality and hash compare all six fields. The
 * parcel stores them in constructor order, and RentalLocationCreator reads them back the same way.
 * RentalCar embeds this layout inside its own parcel.
 */
package se.q8.mobileapp.features.mobility.core.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.Immutable
import com.google.android.gms.maps.model.LatLng

@Immutable
class RentalLocation(
    val id: String,
    val marketId: Long,
    val serviceId: Long,
    override val name: String,
    override val location: LatLng,
    override val displayAddress: String,
) : Parcelable, UiLocation {
    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RentalLocation) return false

        if (id != other.id) return false
        if (marketId != other.marketId) return false
        if (serviceId != other.serviceId) return false
        if (name != other.name) return false
        if (location != other.location) return false
        if (displayAddress != other.displayAddress) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + marketId.hashCode()
        result = 31 * result + serviceId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + location.hashCode()
        result = 31 * result + displayAddress.hashCode()
        return result
    }

    override fun toString(): String {
        return "RentalLocation(id=$id, marketId=$marketId, serviceId=$serviceId, name=$name, location=$location, displayAddress=$displayAddress)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeLong(marketId)
        out.writeLong(serviceId)
        out.writeString(name)
        // LatLng is itself Parcelable, so writeParcelable records its class name before its
        // fields, which lets readParcelable find the right creator.
        out.writeParcelable(location, flags)
        out.writeString(displayAddress)
    }

    class RentalLocationCreator : Parcelable.Creator<RentalLocation> {
        /**
         * Reads follow the write order: string, two longs, string, LatLng, string.
         * RentalLocation's class loader is passed so the LatLng class can be resolved, and a
         * missing string or location throws at its !!.
         */
        override fun createFromParcel(parcel: Parcel) = RentalLocation(
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readParcelable<LatLng>(RentalLocation::class.java.classLoader)!!,
            parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<RentalLocation?>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RentalLocation> = RentalLocationCreator()
    }
}
