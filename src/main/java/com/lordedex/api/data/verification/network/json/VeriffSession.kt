package com.lordedex.api.data.verification.network.json

import serialization.JsonField
import serialization.SerializedName

/**
 * status stays a raw string; verification wraps the session url.
 */
data class VeriffSession(@JsonField @SerializedName("status") val status: String,
                         @JsonField @SerializedName("verification") val verification: Verification)
