/*
 * Pairs an add-on type's numeric id with its name. It is parceled as an int followed by a string,
 * and AddOn also writes it inline inside its own parcel.
 */
package com.lordedex.api.impl.responses.addon

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AddOnType(
        @Expose
        @SerializedName("id")
        val id: Int,
        @Expose
        @SerializedName("name")
        val name: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(this.id)
        out.writeString(this.name)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AddOnType> = object : Parcelable.Creator<AddOnType> {
            override fun newArray(size: Int): Array<AddOnType?> = arrayOfNulls(size)

            // Reads the id, then the name, in writer order. name uses !! because the writer always
            // stores the non-null name.
            override fun createFromParcel(parcel: Parcel): AddOnType {
                val id = parcel.readInt()
                val name = parcel.readString()

                return AddOnType(id, name!!)
            }
        }
    }
}
