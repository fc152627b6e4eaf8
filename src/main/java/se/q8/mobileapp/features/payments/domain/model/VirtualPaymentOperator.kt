package se.q8.mobileapp.features.payments.domain.model

import android.os.Parcel
import android.os.Parcelable

/** Written to a parcel by ordinal, inline (PaymentMethod reads it back with CREATOR). */
enum class VirtualPaymentOperator : Parcelable {
    APPLE_PAY;

    /** The operator has no card number of its own; its name stands in the number slot. */
    val number: String get() = name

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(ordinal)
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<VirtualPaymentOperator> {
        override fun createFromParcel(parcel: Parcel): VirtualPaymentOperator = entries[parcel.readInt()]
        override fun newArray(size: Int): Array<VirtualPaymentOperator?> = arrayOfNulls(size)
    }
}
