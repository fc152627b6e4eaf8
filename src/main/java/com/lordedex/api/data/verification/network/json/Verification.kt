package com.lordedex.api.data.verification.network.json

import serialization.JsonField
import serialization.SerializedName

/**
 * Holds only the url object nested under verification in VeriffSession.
 */
data class Verification(@JsonField @SerializedName("url") val url: String)
