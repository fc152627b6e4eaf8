package com.lordedex.api.domain.userprofile

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A request to update the user's profile.
 *
 * Fields that have not changed are left null, see [UpdateUserProfileModel.getUpdateUserProfileRequest].
 */
data class UpdateUserProfileRequest(
        @Expose @SerializedName("phone_number") var phoneNumber: String? = null,
        @Expose @SerializedName("external_membership_number") var membershipNumber: String? = null,
        @Expose @SerializedName("first_name") var firstName: String? = null,
        @Expose @SerializedName("last_name") var lastName: String? = null)
