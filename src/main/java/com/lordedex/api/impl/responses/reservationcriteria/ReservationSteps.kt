/*
 * Holds five yes/no reservation flags from JSON and moves them through a Parcel as five ints in
 * field order, each 1 for true and 0 for false. The parcel constructor and writeToParcel must keep
 * the same order, since nothing else marks which int is which.
 */
package com.lordedex.api.impl.responses.reservationcriteria

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ReservationSteps (
    @SerializedName("has_license")
    @Expose
    val hasLicense: Boolean,
    @SerializedName("has_valid_cc")
    @Expose
    val hasValidCreditCard: Boolean,
    @SerializedName("identity_verification")
    @Expose
    val identityVerificationRequired: Boolean,
    @SerializedName("mailing_address_needed")
    @Expose
    val mailingAddressRequired: Boolean,
    @SerializedName("verified")
    @Expose
    val isVerified: Boolean
) : Parcelable {

    /**
     * Any nonzero int reads as true, and a change of order here would swap values between fields
     * without any error.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (hasLicense) 1 else 0)
        parcel.writeInt(if (hasValidCreditCard) 1 else 0)
        parcel.writeInt(if (identityVerificationRequired) 1 else 0)
        parcel.writeInt(if (mailingAddressRequired) 1 else 0)
        parcel.writeInt(if (isVerified) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * AvailableReservationSteps also uses this to read nested data straight from its own parcel.
     */
    companion object CREATOR : Parcelable.Creator<ReservationSteps> {
        override fun createFromParcel(parcel: Parcel): ReservationSteps {
            return ReservationSteps(parcel)
        }

        override fun newArray(size: Int): Array<ReservationSteps?> {
            return arrayOfNulls(size)
        }
    }
}
