package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose as JsonField
import com.google.gson.annotations.SerializedName

/**
 * All fields are non-null; keys differ from property names, e.g. termUrl is read from terms_url.
 */
internal data class ReferralsConfiguration(
    @JsonField @SerializedName("invite_a_friend_eligible_text") val inviteFriendEligibleText: String,
    @JsonField @SerializedName("invite_a_friend_ineligible_text") val inviteFriendIneligibleText: String,
    @JsonField @SerializedName("referee_credit") val refereeCredit: String,
    @JsonField @SerializedName("referrer_credit") val referrerCredit: String,
    @JsonField @SerializedName("terms_url") val termUrl: String,
    @JsonField @SerializedName("number_of_drives_for_eligibility") val numberOfDrivesForEligibility: Int
)
