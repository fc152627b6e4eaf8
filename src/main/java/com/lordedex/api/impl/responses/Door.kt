/*
 * Holds a door's lock state and the result of a lock request, read from JSON through Gson and
 * passed between Android components as a Parcelable. writeToParcel and Creator.createFromParcel
 * must handle the fields in the same order. The companion CREATOR hands the Creator to the
 * platform.
 */
package com.lordedex.api.impl.responses

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Door(
    @Expose
    val id: Long?,
    @Expose
    @SerializedName("door_status")
    val doorStatus: DoorStatus? = null,
    @Expose
    @SerializedName("last_updated")
    val lastUpdated: String? = null,
    @Expose
    @SerializedName("request_status")
    val requestStatus: RequestStatus? = null
): Parcelable {

    public override fun describeContents() = 0

    /**
     * Each nullable non-string field is preceded by an int flag, 0 for null and 1 for present. For
     * example, id 5 with both statuses null writes 1, 5, 0, lastUpdated, 0.
     */
    public override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (id == null) 0 else 1)
        if (id != null) {
            out.writeLong(id!!)
        }
        out.writeInt(if (doorStatus == null) 0 else 1)
        if (doorStatus != null) {
            out.writeString(doorStatus!!.name)
        }
        // No flag here, since writeString and readString carry null themselves.
        out.writeString(lastUpdated)
        out.writeInt(if (requestStatus == null) 0 else 1)
        if (requestStatus != null) {
            out.writeString(requestStatus!!.name)
        }
    }

    enum class DoorStatus {
        /**
         * Gson also accepts the lowercase name when reading, and writes the uppercase value.
         */
        @SerializedName(value = "LOCKED", alternate = ["locked"])
        LOCKED,
        @SerializedName(value = "UNLOCKED", alternate = ["unlocked"])
        UNLOCKED
    }

    enum class RequestStatus {
        @SerializedName(value = "SUCCESS", alternate = ["success"])
        SUCCESS,
        @SerializedName(value = "FAILURE", alternate = ["failure"])
        FAILURE
    }

    class Creator: Parcelable.Creator<Door> {
        public override fun newArray(size: Int): Array<Door?> {
            return arrayOfNulls(size)
        }

        public override fun createFromParcel(parcel: Parcel): Door {
            // Named arguments are evaluated in source order, which matches the order writeToParcel
            // writes.
            return Door(
                id = if (parcel.readInt() == 0) null else parcel.readLong(),
                doorStatus = if (parcel.readInt() == 0) null else DoorStatus.valueOf(parcel.readString()!!),
                lastUpdated = parcel.readString(),
                requestStatus = if (parcel.readInt() == 0) null else RequestStatus.valueOf(parcel.readString()!!)
            )
        }
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<Door> = Creator()
    }
}
