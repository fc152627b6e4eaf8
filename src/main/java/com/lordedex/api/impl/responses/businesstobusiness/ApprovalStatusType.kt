package com.lordedex.api.impl.responses.businesstobusiness

import com.google.gson.annotations.SerializedName as c_2

/**
 * ApprovalStatus parcels these by constant name, so renaming one breaks unparcelling.
 */
enum class ApprovalStatusType {
    @c_2("approved")
    APPROVED,
    @c_2("denied")
    DECLINED,
    @c_2("pending")
    PENDING,
    @c_2("Not approved on time")
    NOT_APPROVED_ON_TIME
}
