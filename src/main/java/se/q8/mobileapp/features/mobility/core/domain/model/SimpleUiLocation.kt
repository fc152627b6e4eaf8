/*
 * Plain UiLocation for places that are not rental locations, holding only a name, coordinates and
 * an address. Equality and hash compare those three values. The parcel stores name, then location,
 * then address, which differs from the constructor's order.
 */
package se.q8.mobileapp.features.mobility.core.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng

class SimpleUiLocation(
    override val location: LatLng,
    override val name: String,
    override val displayAddress: String
) : UiLocation {
    /**
     * Zero declares that writeToParcel writes no file descriptors.
     */
    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SimpleUiLocation) return false

        if (name != other.name) return false
        if (location != other.location) return false
        if (displayAddress != other.displayAddress) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + location.hashCode()
        result = 31 * result + displayAddress.hashCode()
        return result
    }

    override fun toString(): String {
        return "SimpleUiLocation(name=$name, location=$location, displayAddress=$displayAddress)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        // writeParcelable tags the LatLng with its class name, so the creator's readParcelable can
        // rebuild it with this class's loader.
        out.writeParcelable(location, flags)
        out.writeString(displayAddress)
    }

    class SimpleUiLocationCreator : Parcelable.Creator<SimpleUiLocation> {
        // Read in parcel order (name, location, address); the constructor takes location first.
        override fun createFromParcel(parcel: Parcel) = SimpleUiLocation(
            name = parcel.readString()!!,
            location = parcel.readParcelable<LatLng>(SimpleUiLocation::class.java.classLoader)!!,
            displayAddress = parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<SimpleUiLocation?>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SimpleUiLocation> = SimpleUiLocationCreator()
    }
}
