/*
 * Card schemes a saved bank card can belong to, each pairing an icon with a label, parcelled by
 * constant name.
 */
package se.q8.mobileapp.features.payments.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import se.q8.mobileapp.R

/**
 * The card scheme handed to the card library is chosen by ordinal (payment/CardTransactionLauncher):
 * keep this order.
 */
enum class BankCardVendor(@DrawableRes val iconRes: Int, @StringRes val labelRes: Int) : Parcelable {
    /**
     * All five constants share one drawable, so only the label tells them apart.
     */
    VISA(R.drawable.ic_payment_card_vendor, R.string.payment_card_vendor_visa),
    MASTERCARD(R.drawable.ic_payment_card_vendor, R.string.payment_card_vendor_mastercard),
    AMERICAN_EXPRESS(R.drawable.ic_payment_card_vendor, R.string.payment_card_vendor_amex),
    DINERS_CLUB(R.drawable.ic_payment_card_vendor, R.string.payment_card_vendor_diners),
    DANKORT(R.drawable.ic_payment_card_vendor, R.string.payment_card_vendor_dankort);

    /**
     * Writes the name rather than the ordinal, so a parcelled value stays readable.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(name)
    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so Android finds the static CREATOR field that Parcelable needs.
     */
    companion object CREATOR : Parcelable.Creator<BankCardVendor> {
        /**
         * A null string throws on !!, and a name with no matching constant makes valueOf throw.
         */
        override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)
        override fun newArray(size: Int): Array<BankCardVendor?> = arrayOfNulls(size)
    }
}
