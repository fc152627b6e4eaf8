/*
 * Builds request entries that record the user's choice for privacy consent options, each with the
 * option id, an optional decision and an optional option version. They serialize to JSON through
 * Gson and to Android Parcels, and convert turns a map of options to choices into a list.
 */
package com.lordedex.api.impl.requests

import android.os.Parcel
import android.os.Parcelable
import com.lordedex.api.impl.responses.PrivacyOption
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PrivacyDecisionRequest(@Expose @SerializedName("consent_option") internal val consentOptionId: Long,
                             @Expose @SerializedName("user_decision") internal val userDecision: Boolean?,
                             @Expose @SerializedName("option_version") internal val optionVersion: Long?) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(consentOptionId)
        // Each nullable field goes out as a 0 or 1 presence flag followed by the value, with the
        // Boolean stored as an int: true becomes 1 then 1, false becomes 1 then 0, and null is
        // just 0.
        if (userDecision == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (userDecision) 1 else 0)
        }
        if (optionVersion == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(optionVersion)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PrivacyDecisionRequest> = object : Parcelable.Creator<PrivacyDecisionRequest> {
            // Kotlin evaluates the arguments left to right, so the flags and values are read in
            // the same order writeToParcel wrote them.
            override fun createFromParcel(parcel: Parcel) = PrivacyDecisionRequest(parcel.readLong(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readLong())

            override fun newArray(size: Int): Array<PrivacyDecisionRequest?> = arrayOfNulls(size)

        }


        /**
         * The list follows the map's entry iteration order.
         */
        fun convert(privacyDecisions: Map<PrivacyOption, Boolean?>): List<PrivacyDecisionRequest> =
                privacyDecisions.entries.mapTo(java.util.ArrayList(privacyDecisions.size))
                { PrivacyDecisionRequest(it.key.id, it.value, it.key.optionVersion) }
    }
}
