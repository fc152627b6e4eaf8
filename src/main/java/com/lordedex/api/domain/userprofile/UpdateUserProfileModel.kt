package com.lordedex.api.domain.userprofile

import com.lordedex.api.impl.responses.Customer

/**
 * A model to create an easily accessible [UpdateUserProfileRequest].
 *
 * These requests will only update the information that has changed.
 * i.e. if you only submit a new phone number it will only send [UpdateUserProfileRequest.phoneNumber]
 */
data class UpdateUserProfileModel(
        val phoneNumber: String? = null,
        val mailingAddress: String? = null,
        val membershipNumber: String? = null,
        val firstName: String? = null,
        val lastName: String? = null) {
    /**
     * Unset fields stay null and are treated as unchanged by getUpdateUserProfileRequest.
     */
    class Builder {
        private var phoneNumber: String? = null
        private var mailingAddress: String? = null
        private var membershipNumber: String? = null
        private var firstName: String? = null
        private var lastName: String? = null


        fun phoneNumber(phoneNumber: String) = apply { this.phoneNumber = phoneNumber }
        /**
         * Only this setter accepts null, so a previously set address can be cleared.
         */
        fun mailingAddress(mailingAddress: String?) = apply { this.mailingAddress = mailingAddress }
        fun membershipNumber(membershipNumber: String) = apply { this.membershipNumber = membershipNumber }
        fun firstName(firstName: String) = apply { this.firstName = firstName }
        fun lastName(lastName: String) = apply { this.lastName = lastName }

        fun build() = UpdateUserProfileModel(phoneNumber, mailingAddress, membershipNumber, firstName, lastName)
    }

    /**
     * Get a [UpdateUserProfileRequest] if there is actually a change between the current [Customer] and this model.
     */
    fun getUpdateUserProfileRequest(currentUser: Customer): UpdateUserProfileRequest? {
        // The mailing address is not part of this request.
        var firstName = this.firstName
        // A value equal to the current one is dropped, e.g. firstName "Ann" against current "Ann"
        // becomes null.
        if (firstName != null && firstName == currentUser.firstName) firstName = null

        var lastName = this.lastName
        if (lastName != null && lastName == currentUser.lastName) lastName = null

        var phoneNumber = this.phoneNumber
        if (phoneNumber != null && phoneNumber == currentUser.phoneNumber) phoneNumber = null

        var membershipNumber = this.membershipNumber
        if (membershipNumber != null && membershipNumber == currentUser.membershipNumber) membershipNumber = null

        // Null when nothing differs, so callers can skip the request entirely.
        if (firstName != null || lastName != null || phoneNumber != null || membershipNumber != null) {
            // Argument order matches the request constructor: phone, membership, first, last.
            return UpdateUserProfileRequest(phoneNumber, membershipNumber, firstName, lastName)
        } else {
            return null
        }
    }
}
