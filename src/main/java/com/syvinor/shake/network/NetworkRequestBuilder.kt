/*
 * Holds mutable request fields with empty defaults and copies them into a NetworkRequest on build,
 * then sets the timestamp on the result.
 */
package com.syvinor.shake.network

import androidx.annotation.Keep
import com.syvinor.shake.internal.domain.models.NetworkRequest
import com.syvinor.shake.internal.utils.DateUtils

/** Describes a network request for Shake.insertNetworkRequest. */
@Keep
class NetworkRequestBuilder {
    var url: String = ""
    var method: String = ""
    var statusCode: String = ""
    var requestHeaders: Map<String, String> = emptyMap()
    var requestBody: String = ""
    var responseHeaders: Map<String, String> = emptyMap()
    var responseBody: String = ""
    var duration: Float = 0f
    /**
     * The default is taken when the builder is created, not when build is called.
     */
    var timestamp: String = DateUtils.formatNow()

    fun build(): NetworkRequest =
        NetworkRequest(url, method, statusCode, requestHeaders, requestBody, responseHeaders, responseBody, duration)
            .also { it.timestamp = timestamp }
}
