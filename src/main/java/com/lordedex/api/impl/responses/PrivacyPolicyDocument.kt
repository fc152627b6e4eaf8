/*
 * Holds a privacy policy document parsed from JSON by Gson and lets it pass between Android
 * components as a Parcelable. writeToParcel and Creator.createFromParcel must handle the fields in
 * the same order: id, URL, version, title, market id.
 */
package com.lordedex.api.impl.responses

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PrivacyPolicyDocument(
    @Expose val id: Long,
    @Expose @SerializedName("document_url") val documentUrl: String?,
    @Expose @SerializedName("document_version") internal val documentVersion: Long?,
    @Expose @SerializedName("title") val documentTitle: String?,
    @Expose @SerializedName("market_id") val marketId: String?) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(documentUrl)
        val version = documentVersion
        // Parcel has no nullable long, so a 0 or 1 flag goes before the version; for example,
        // version 3 is written as 1 then 3, and null as a single 0.
        if (version == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(version)
        }

        out.writeString(documentTitle)
        out.writeString(marketId)
    }

    class Creator : Parcelable.Creator<PrivacyPolicyDocument> {
        override fun createFromParcel(parcel: Parcel): PrivacyPolicyDocument {
            // Reads the fields back in exactly the order they were written, so changing one side
            // alone shifts every later field.
            return PrivacyPolicyDocument(
                    parcel.readLong(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readString(),
                    parcel.readString()
            )
        }

        override fun newArray(size : Int): Array<PrivacyPolicyDocument?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PrivacyPolicyDocument> = Creator()
    }
}
