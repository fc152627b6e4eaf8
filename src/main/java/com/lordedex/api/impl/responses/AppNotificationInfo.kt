package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Only id is non-null. Title, body and imageUrl may be absent.
 */
data class AppNotificationInfo(
    @field:Expose val id: Long,
    @field:Expose val title: String?,
    @field:Expose val body: String?,
    @field:Expose @field:SerializedName("image_url") val imageUrl: String?
)
