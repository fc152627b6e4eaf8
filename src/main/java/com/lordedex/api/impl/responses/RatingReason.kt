/*
 * A rating reason parsed from JSON, whose text code is turned into a localized app string when one
 * exists.
 */
package com.lordedex.api.impl.responses

import android.content.Context
import com.lordedex.api.interfaces.models.StringResource
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RatingReason(
    @Expose @SerializedName("id") val id: Long,
    @Expose @SerializedName("image_choice") internal val imageChoice: Int? = null,
    @Expose @SerializedName("reason_text_code") internal val reasonText: String? = null
): StringResource {
    override fun getStringResource(context: Context): String? {
        if (reasonText.isNullOrEmpty())
            return null
        // getIdentifier returns 0 when the app package has no string resource with that name, so
        // the raw code is shown instead.
        var resourceId = context.resources.getIdentifier(reasonText, "string", context.packageName)
        return if (resourceId == 0) reasonText else context.getString(resourceId)
    }
}
