package se.q8.mobileapp.features.payments.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import se.q8.mobileapp.R

/** A wallet payment method; [number] is the text shown in place of a card number. */
enum class VirtualPaymentOperator(@DrawableRes val iconRes: Int, val number: String) : Parcelable {
    APPLE_PAY(R.drawable.ic_payment_card_vendor, "Apple Pay");

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(name)
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<VirtualPaymentOperator> {
        override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)
        override fun newArray(size: Int): Array<VirtualPaymentOperator?> = arrayOfNulls(size)
    }
}
