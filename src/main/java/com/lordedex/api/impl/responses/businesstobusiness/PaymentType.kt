/*
 * Payment types that can go into a Parcel on their own. Each is written as its constant name and
 * restored with valueOf, which throws on a name that matches no constant.
 */
package com.lordedex.api.impl.responses.businesstobusiness

import android.os.Parcel
import android.os.Parcelable

enum class PaymentType(val type: String) : Parcelable {
    DEFERRED("DEFERRED"),
    PAY_PER_RENTAL("PAY_PER_RENTAL");

    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PaymentType> {
            override fun createFromParcel(parcel: Parcel): PaymentType = PaymentType.valueOf(parcel.readString()!!)
            override fun newArray(size: Int): Array<PaymentType?> = arrayOfNulls(size)
        }
    }
}
