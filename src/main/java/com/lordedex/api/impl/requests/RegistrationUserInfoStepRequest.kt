/*
 * Holds one user-info registration step as a Gson-mapped request body that can also be passed
 * through an Android Parcel. The nested Builder starts from the coordinates given to its
 * constructor and collects the other values one setter at a time. build() then hands them all to
 * the constructor in one call. writeToParcel and CREATOR.createFromParcel share one field order,
 * so a change on either side needs the same change on the other.
 */
package com.lordedex.api.impl.requests

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RegistrationUserInfoStepRequest(
    @Expose @SerializedName("email") val email: String,
    @Expose @SerializedName("first_name") val firstName: String,
    @Expose @SerializedName("last_name") val lastName: String,
    @Expose @SerializedName("password") val password: String,
    @Expose @SerializedName("phone_number") val phoneNumber: String,
    @Expose @SerializedName("registration_lat") val lat: Double,
    @Expose @SerializedName("registration_lng") val lng: Double,
    @Expose @SerializedName("policy_document_agreements") val agreements: List<PrivacyAgreementRequest>,
    @Expose @SerializedName("consent_decisions") val decisions: List<PrivacyDecisionRequest>,
    @Expose @SerializedName("external_membership_number") val membershipNumber: String?,
    @Expose @SerializedName("business_profile_activation_code") val businessActivationCode: String? = null,
    @Expose @SerializedName("captcha_token") val captchaToken: String? = null
) : Parcelable {
    /**
     * Declared in the body rather than the constructor, so it is left out of the data-class
     * equals, hashCode, toString and copy. Internal visibility limits who can assign it, while
     * Gson still maps it to device_id.
     */
    @Expose @SerializedName("device_id") internal var deviceId: String? = null

    /**
     * Starts with only the coordinates. The seven lateinit values must each be set before build(),
     * while the three nullable strings default to null.
     */
    class Builder(val lat: Double, val lng: Double) : Parcelable {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Builder> {
                // Reads lat then lng, the order writeToParcel writes them, so a restored Builder
                // needs every other setter called again.
                override fun createFromParcel(source: Parcel): Builder = Builder(source.readDouble(), source.readDouble())
                override fun newArray(size: Int): Array<Builder?> = arrayOfNulls(size)
            }
        }

        private lateinit var email: String
        private lateinit var firstName: String
        private lateinit var lastName: String
        private lateinit var password: String
        private lateinit var phoneNumber: String
        private var membershipNumber: String? = null
        private var businessActivationCode: String? = null
        private var captchaToken: String? = null
        private lateinit var decisions: List<PrivacyDecisionRequest>
        private lateinit var agreements: List<PrivacyAgreementRequest>

        fun email(email: String) = apply { this.email = email }
        fun firstName(firstName: String) = apply { this.firstName = firstName }
        fun lastName(lastName: String) = apply { this.lastName = lastName }
        fun password(password: String) = apply { this.password = password }
        fun phoneNumber(phoneNumber: String) = apply { this.phoneNumber = phoneNumber }
        fun membershipNumber(membershipNumber: String?) = apply { this.membershipNumber = membershipNumber }
        fun businessActivationCode(code: String?) = apply { this.businessActivationCode = code }
        fun captchaToken(captchaToken: String?) = apply { this.captchaToken = captchaToken }
        fun privacyAgreements(privacyAgreements: List<PrivacyAgreementRequest>) = apply { this.agreements = privacyAgreements }
        /**
         * Copies the current agreements into a new list and adds the given ones after them,
         * leaving both input lists untouched. For example, two set agreements plus one appended
         * gives three, in that order. privacyAgreements must run first, or reading the unset
         * lateinit throws UninitializedPropertyAccessException.
         */
        fun appendPrivacyAgreements(privacyAgreements: List<PrivacyAgreementRequest>): Builder {
            val list = ArrayList(agreements)
            list.addAll(privacyAgreements)
            agreements = list
            return this
        }

        fun privacyDecisions(privacyDecisions: List<PrivacyDecisionRequest>) = apply { this.decisions = privacyDecisions }
        /**
         * Throws UninitializedPropertyAccessException if any of the seven lateinit values was
         * never set.
         */
        fun build() = RegistrationUserInfoStepRequest(email, firstName, lastName, password, phoneNumber, lat, lng, agreements, decisions, membershipNumber, businessActivationCode, captchaToken)

        override fun describeContents(): Int {
            return 0
        }

        // Only the coordinates are parceled; the other builder values are not kept.
        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeDouble(lat)
            writeDouble(lng)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RegistrationUserInfoStepRequest> {
            override fun createFromParcel(source: Parcel): RegistrationUserInfoStepRequest {
                // The !! throws NullPointerException if a null was written here; the constructor's
                // non-null String types keep writeToParcel from writing one.
                val email = source.readString()!!
                val firstName = source.readString()!!
                val lastName = source.readString()!!
                val password = source.readString()!!
                val phoneNumber = source.readString()!!
                val lat = source.readDouble()
                val lng = source.readDouble()
                // Each list is stored as its size followed by that many entries, which are read
                // through the element type's own CREATOR; a count of 0 gives an empty list.
                val agreementCount = source.readInt()
                val agreements = ArrayList<PrivacyAgreementRequest>(agreementCount)
                repeat(agreementCount) { agreements.add(PrivacyAgreementRequest.CREATOR.createFromParcel(source)) }
                val decisionCount = source.readInt()
                val decisions = ArrayList<PrivacyDecisionRequest>(decisionCount)
                repeat(decisionCount) { decisions.add(PrivacyDecisionRequest.CREATOR.createFromParcel(source)) }
                // The three nullable strings come back as null when null was written.
                val membershipNumber = source.readString()
                val businessActivationCode = source.readString()
                val captchaToken = source.readString()
                return RegistrationUserInfoStepRequest(email, firstName, lastName, password, phoneNumber, lat, lng, agreements, decisions, membershipNumber, businessActivationCode, captchaToken)
            }

            override fun newArray(size: Int): Array<RegistrationUserInfoStepRequest?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here must match createFromParcel exactly, since a Parcel holds no field names.
     * flags is passed on to each list element.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(email)
        writeString(firstName)
        writeString(lastName)
        writeString(password)
        writeString(phoneNumber)
        writeDouble(lat)
        writeDouble(lng)
        writeInt(agreements.size)
        agreements.forEach { it.writeToParcel(dest, flags) }
        writeInt(decisions.size)
        decisions.forEach { it.writeToParcel(dest, flags) }
        writeString(membershipNumber)
        writeString(businessActivationCode)
        writeString(captchaToken)
    }
}
