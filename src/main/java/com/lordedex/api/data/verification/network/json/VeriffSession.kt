/*
 * Pairs a session status string with the nested verification object that Gson reads from JSON.
 */
package com.lordedex.api.data.verification.network.json

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class VeriffSession(@Expose @SerializedName("status") val status: String,
                         @Expose @SerializedName("verification") val verification: Verification)
