/*
 * Wraps one FCM token, sent under the JSON key fcm_token.
 */
package com.lordedex.api.impl.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class FcmTokenRequest(
    @Expose
    @SerializedName("fcm_token") val fcmToken: String
)
