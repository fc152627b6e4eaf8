/*
 * Station record parsed from JSON and also passed between Android components as a Parcelable
 * through a hand-written Creator.
 */
package com.lordedex.api.impl.responses

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ActivityStation(
    @field:Expose @field:SerializedName("id") val id: String,
    @field:Expose @field:SerializedName("name") val name: String,
    @field:Expose @field:SerializedName("codename") internal val codeName: String,
    @field:Expose @field:SerializedName("is_enabled") internal val isEnabled: Boolean,
    @field:Expose @field:SerializedName("location") val location: LocationPlus,
    @field:Expose @field:SerializedName("description_url") val descriptionURL: String?
) : Parcelable {
    companion object {
        @JvmField @Suppress("unused") val CREATOR: Parcelable.Creator<ActivityStation> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match the read order in createFromParcel exactly; the Boolean is stored as
     * 1 or 0, and location writes its fields inline.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeString(codeName)
        out.writeInt(if (isEnabled) 1 else 0)
        location.writeToParcel(out, flags)
        out.writeString(descriptionURL)
    }

    class Creator : Parcelable.Creator<ActivityStation> {
        override fun createFromParcel(parcel: Parcel): ActivityStation {
            // Reads fields in write order; the !! asserts throw if a non-null string comes back
            // null, while descriptionURL may stay null.
            return ActivityStation(
                id = parcel.readString()!!,
                name = parcel.readString()!!,
                codeName = parcel.readString()!!,
                isEnabled = (parcel.readInt()) != 0,
                location = parcelableCreator<LocationPlus>().createFromParcel(parcel),
                descriptionURL = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ActivityStation?> {
            return arrayOfNulls(size)
        }
    }
}
