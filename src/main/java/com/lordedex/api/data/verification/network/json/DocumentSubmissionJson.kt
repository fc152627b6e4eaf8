package com.lordedex.api.data.verification.network.json

import com.google.gson.annotations.Expose as JsonField
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so any may be absent in the response.
 */
class DocumentSubmissionJson(@JsonField @SerializedName("details") val successDetails: String?,
                             @JsonField @SerializedName("error_code") val errorCode: Int?,
                             @JsonField @SerializedName("user_message") val errorMessage: String?)
