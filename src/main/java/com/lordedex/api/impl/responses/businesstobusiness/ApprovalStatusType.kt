/*
 * Lists the approval states; Gson turns each JSON string shown into a constant, for example
 * "denied" into DECLINED.
 */
package com.lordedex.api.impl.responses.businesstobusiness

import com.google.gson.annotations.SerializedName

enum class ApprovalStatusType {
    @SerializedName("approved")
    APPROVED,
    @SerializedName("denied")
    DECLINED,
    @SerializedName("pending")
    PENDING,
    @SerializedName("Not approved on time")
    NOT_APPROVED_ON_TIME
}
