/*
 * Notification channels, which Gson reads and writes as "sms" and "email".
 */
package com.lordedex.api.impl.mapper

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

enum class NotificationMode {
    @Expose @SerializedName("sms") SMS,
    @Expose @SerializedName("email") EMAIL
}
