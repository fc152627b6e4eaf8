package se.q8.mobileapp.features.payments.domain.model

import android.os.Parcel
import android.os.Parcelable

/** Written to a parcel by ordinal, inline (PaymentMethod reads it back with CREATOR). */
enum class FleetCardVendor : Parcelable {
    KUNDEKORT;

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(ordinal)
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<FleetCardVendor> {
        override fun createFromParcel(parcel: Parcel): FleetCardVendor = entries[parcel.readInt()]
        override fun newArray(size: Int): Array<FleetCardVendor?> = arrayOfNulls(size)
    }
}
