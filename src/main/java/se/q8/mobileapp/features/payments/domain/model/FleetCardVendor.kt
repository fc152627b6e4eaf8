/*
 * Fleet-card schemes, with one constant, parcelled by name like the other card vendors.
 */
package se.q8.mobileapp.features.payments.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import se.q8.mobileapp.R

enum class FleetCardVendor(@DrawableRes val iconRes: Int, @StringRes val labelRes: Int) : Parcelable {
    /**
     * Reuses the shared card-vendor drawable; the label is its own.
     */
    KUNDEKORT(R.drawable.ic_payment_card_vendor, R.string.payment_card_vendor_kundekort);

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(name)
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<FleetCardVendor> {
        /**
         * A null or unknown name throws instead of yielding a vendor.
         */
        override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)
        override fun newArray(size: Int): Array<FleetCardVendor?> = arrayOfNulls(size)
    }
}
