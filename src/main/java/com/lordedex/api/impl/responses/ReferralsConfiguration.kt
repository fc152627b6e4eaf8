/*
 * Referral settings read from JSON by Gson. It holds invite texts for eligible and ineligible
 * users, credit strings for referee and referrer, a terms URL and an integer drive count.
 */
package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ReferralsConfiguration(
    @Expose @SerializedName("invite_a_friend_eligible_text") val inviteFriendEligibleText: String,
    @Expose @SerializedName("invite_a_friend_ineligible_text") val inviteFriendIneligibleText: String,
    @Expose @SerializedName("referee_credit") val refereeCredit: String,
    @Expose @SerializedName("referrer_credit") val referrerCredit: String,
    @Expose @SerializedName("terms_url") val termUrl: String,
    @Expose @SerializedName("number_of_drives_for_eligibility") val numberOfDrivesForEligibility: Int
)
