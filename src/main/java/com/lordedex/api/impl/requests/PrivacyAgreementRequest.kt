/*
 * Builds request entries that accept privacy policy documents, each naming a document id and an
 * optional document version. The same fields are written to JSON through Gson and to an Android
 * Parcel, so a list of them can also be handed between components. The convert method turns
 * fetched PrivacyPolicyDocument objects into these requests, keeping their order.
 */
package com.lordedex.api.impl.requests

import android.os.Parcel
import android.os.Parcelable
import com.lordedex.api.impl.responses.PrivacyPolicyDocument
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PrivacyAgreementRequest(@Expose @SerializedName("policy_document") internal val policyDocumentId: Long,
                              @Expose @SerializedName("document_version") internal val documentVersion: Long?) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(policyDocumentId)
        // A leading 0 or 1 marks whether a version follows, and createFromParcel reads that marker
        // first to restore null.
        if (documentVersion == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(documentVersion)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PrivacyAgreementRequest> = object : Parcelable.Creator<PrivacyAgreementRequest> {
            override fun createFromParcel(parcel: Parcel) = PrivacyAgreementRequest(parcel.readLong(), if (parcel.readInt() == 0) null else parcel.readLong())

            override fun newArray(size: Int): Array<PrivacyAgreementRequest?> = arrayOfNulls(size)

        }


        fun convert(privacyAgreements: List<PrivacyPolicyDocument>): List<PrivacyAgreementRequest> =
                privacyAgreements.mapTo(java.util.ArrayList(privacyAgreements.size))
                { PrivacyAgreementRequest(it.id, it.documentVersion) }
    }
}
