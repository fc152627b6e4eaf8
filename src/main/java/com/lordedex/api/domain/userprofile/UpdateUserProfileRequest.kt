package com.lordedex.api.domain.userprofile

import com.google.gson.annotations.Expose as JsonField
import com.google.gson.annotations.SerializedName

/**
 * A request to update the user's profile.
 *
 * Fields that have not changed are left null, see [UpdateUserProfileModel.getUpdateUserProfileRequest].
 */
data class UpdateUserProfileRequest(
        @JsonField @SerializedName("phone_number") var phoneNumber: String? = null,
        @JsonField @SerializedName("external_membership_number") var membershipNumber: String? = null,
        @JsonField @SerializedName("first_name") var firstName: String? = null,
        @JsonField @SerializedName("last_name") var lastName: String? = null)
