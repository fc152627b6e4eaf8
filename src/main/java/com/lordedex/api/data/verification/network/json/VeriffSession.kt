package com.lordedex.api.data.verification.network.json

import com.google.gson.annotations.Expose as JsonField
import com.google.gson.annotations.SerializedName

/**
 * status stays a raw string; verification wraps the session url.
 */
data class VeriffSession(@JsonField @SerializedName("status") val status: String,
                         @JsonField @SerializedName("verification") val verification: Verification)
