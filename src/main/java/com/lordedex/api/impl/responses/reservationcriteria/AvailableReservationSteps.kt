/*
 * Holds the reservation steps for a personal and a business profile, read from JSON by Gson and
 * passed between Android components as a Parcelable. Each profile is written as an int flag, 1
 * when present and 0 when null, followed by the nested ReservationSteps data only when the flag is
 * 1.
 */
package com.lordedex.api.impl.responses.reservationcriteria

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AvailableReservationSteps(
    @SerializedName(value = "personal", alternate = ["public"])
    @Expose
    val personalProfileReservationSteps: ReservationSteps?,
    @SerializedName("business")
    @Expose
    val businessProfileReservationSteps: ReservationSteps?) : Parcelable {

    /**
     * Reads personal then business, the same order writeToParcel uses; a zero flag yields null and
     * reads nothing more for that profile.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().takeIf { it != 0 }?.let { ReservationSteps.CREATOR.createFromParcel(parcel) },
        parcel.readInt().takeIf { it != 0 }?.let { ReservationSteps.CREATOR.createFromParcel(parcel) })

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        personalProfileReservationSteps?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        businessProfileReservationSteps?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AvailableReservationSteps> {
        override fun createFromParcel(parcel: Parcel): AvailableReservationSteps =
            AvailableReservationSteps(parcel)

        override fun newArray(size: Int): Array<AvailableReservationSteps?> = arrayOfNulls(size)
    }
}
