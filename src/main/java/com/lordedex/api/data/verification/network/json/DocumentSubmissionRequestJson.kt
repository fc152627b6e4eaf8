package com.lordedex.api.data.verification.network.json

import serialization.JsonField
import serialization.SerializedName

/**
 * Sends one flag under the key completed_submission, not submissionCompleted.
 */
class DocumentSubmissionRequestJson(@JsonField @SerializedName("completed_submission") val submissionCompleted: Boolean)
