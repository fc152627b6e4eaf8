package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose as JsonField
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Only id is non-null. Title, body and imageUrl may be absent.
 */
data class AppNotificationInfo(
    @field:JsonField val id: Long,
    @field:JsonField val title: String?,
    @field:JsonField val body: String?,
    @field:JsonField @field:JsonName("image_url") val imageUrl: String?
)
