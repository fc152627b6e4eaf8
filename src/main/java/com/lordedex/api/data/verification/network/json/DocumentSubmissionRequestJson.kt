/*
 * The request body Gson writes to mark a document submission as completed or not.
 */
package com.lordedex.api.data.verification.network.json

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DocumentSubmissionRequestJson(@Expose @SerializedName("completed_submission") val submissionCompleted: Boolean)
