/*
 * Holds one approval record from a JSON response: who acted, the manager's email, when it happened
 * and the resulting status. Gson fills it, and it moves between Android components as a
 * Parcelable. writeToParcel and createFromParcel handle the fields in the same order and must stay
 * aligned.
 */
package com.lordedex.api.impl.responses.businesstobusiness

import android.os.Parcel
import android.os.Parcelable

import java.util.Date

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Data class which represents an approval status
 */
data class ApprovalStatus constructor(
    @Expose @SerializedName("id") val id: Long,
    @Expose @SerializedName("full_name") val fullName: String,
    @Expose @SerializedName("manager_email") val managerEmailId: String,
    @Expose @SerializedName("approval_datetime") val approvalDateTime: Date,
    @Expose @SerializedName("status") val status: ApprovalStatusType
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(fullName)
        out.writeString(managerEmailId)
        // The Date is written as a Serializable object, and createFromParcel reads it back with
        // readSerializable and a cast.
        out.writeSerializable(approvalDateTime)
        out.writeString(status.name)
    }

    class Creator : Parcelable.Creator<ApprovalStatus> {

        override fun createFromParcel(parcel: Parcel): ApprovalStatus {
            // The status is rebuilt from its constant name with valueOf, so the constant names
            // must not change while parcels exist.
            return ApprovalStatus(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readSerializable() as Date,
                ApprovalStatusType.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<ApprovalStatus?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ApprovalStatus> = Creator()
    }

}
