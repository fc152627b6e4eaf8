/*
 * Internal record pairing a customer ID with a user group ID plus a version number, as Gson reads
 * it from JSON.
 */
package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal data class CustomerUserGroup(
    @Expose @SerializedName("id") val id: Long,
    @Expose @SerializedName("version") internal val version: Long,
    @Expose @SerializedName("customer_id") internal val customerId: Long,
    @Expose @SerializedName("user_group_id") internal val userGroupId: Long
)
