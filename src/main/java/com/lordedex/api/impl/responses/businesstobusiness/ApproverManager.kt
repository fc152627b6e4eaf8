/*
 * Describes a manager who can approve requests, as sent in JSON and read by Gson, and lets it pass
 * between Android components as a Parcelable. fullName joins the two name parts when it is read.
 * The parcel methods keep the same field order. The companion also offers a placeholder manager.
 */
package com.lordedex.api.impl.responses.businesstobusiness

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Data class which represents an approval manager
 */
data class ApproverManager constructor (
    @Expose @SerializedName("email") val email: String,
    @Expose @SerializedName("id") val id: Long,
    @Expose @SerializedName("first_name") val firstName: String,
    @Expose @SerializedName("last_name") val lastName: String,
    @Expose @SerializedName("default") val default: Boolean
) : Parcelable {

    /**
     * This is computed on each access and has no backing field, so it is not parcelled; for
     * example, "Ann" and "Lee" give "Ann Lee".
     */
    val fullName: String
        get() = "$firstName $lastName"

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(email)
        out.writeLong(id)
        out.writeString(firstName)
        out.writeString(lastName)
        // The Boolean is stored as an int, 1 for true and 0 for false, and createFromParcel treats
        // any nonzero value as true.
        out.writeInt(if (default) 1 else 0)
    }

    class Creator : Parcelable.Creator<ApproverManager> {

        override fun createFromParcel(parcel: Parcel): ApproverManager {
            return ApproverManager(
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ApproverManager?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ApproverManager> = Creator()

        /**
         * a placeholder manager with an empty email and an id of -1
         */
        fun getDummyManager() : ApproverManager {
            // With an empty last name, this placeholder's fullName is "----------" followed by a
            // trailing space.
            return ApproverManager("", -1, "----------", "", false)
        }
    }

}
