/*
 * Models a selectable cost center parsed from JSON and carries it through a Parcel. The name and
 * id are written plainly, while the nullable allowedFreeText flag uses a presence int that the
 * reader checks before it reads the value.
 */
package com.lordedex.api.impl.responses.businesstobusiness

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CostCenter(
    @Expose @SerializedName("name") val name: String,
    @Expose @SerializedName("id") val id: Long,
    @Expose @SerializedName("allowed_free_text") val allowedFreeText: Boolean? = false
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeLong(id)

        // A null value is written as a single 0; otherwise a 1 flag followed by the value
        var allowedFreeTextValue = 0
        if (allowedFreeText != null) {
            out.writeInt(1)
            allowedFreeTextValue = if (allowedFreeText) 1 else 0
        }

        // true writes 1 then 1, and false writes 1 then 0. Null writes only this 0, so the reader
        // sees absence and reads nothing more.
        out.writeInt(allowedFreeTextValue)
    }

    companion object CREATOR : Parcelable.Creator<CostCenter> {
        override fun createFromParcel(parcel: Parcel): CostCenter = CostCenter(
            parcel.readString()!!,
            parcel.readLong(),
            if (parcel.readInt() == 0) null
            else parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<CostCenter?> = arrayOfNulls(size)
    }
}
