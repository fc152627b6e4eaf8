package com.syvinor.shake.internal.domain.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** One HTTP exchange recorded for the activity history. */
class NetworkRequest(
    @Expose @SerializedName("url") var url: String = "",
    @Expose @SerializedName("method") var method: String = "",
    @Expose @SerializedName("status_code") var statusCode: String = "",
    @Expose @SerializedName("request_headers") var requestHeaders: Map<String, String> = emptyMap(),
    @Expose @SerializedName("request_body") var requestBody: String = "",
    @Expose @SerializedName("response_headers") var responseHeaders: Map<String, String> = emptyMap(),
    @Expose @SerializedName("response_body") var responseBody: String = "",
    @Expose @SerializedName("duration") var duration: Float = 0f,
) : ActivityHistoryEvent(EventType.NETWORK_REQUEST) {
    override fun format() = "$timestamp $method $url $statusCode"
}
