/*
 * The reply to a document submission, as Gson reads it. Every field is nullable, so any key the
 * JSON omits stays null.
 */
package com.lordedex.api.data.verification.network.json

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DocumentSubmissionJson(@Expose @SerializedName("details") val successDetails: String?,
                             @Expose @SerializedName("error_code") val errorCode: Int?,
                             @Expose @SerializedName("user_message") val errorMessage: String?)
