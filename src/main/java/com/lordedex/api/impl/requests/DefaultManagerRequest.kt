/*
 * Wraps one manager id, sent under the JSON key manager.
 */
package com.lordedex.api.impl.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DefaultManagerRequest(
    @Expose
    @SerializedName(value = "manager") val managerID: Long
)
