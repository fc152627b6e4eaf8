/*
 * Turns HttpURLConnection exchanges and app-supplied NetworkRequests into stored activity-history
 * entries. handleConnection builds a request from the connection and always applies the app
 * filter. handleRequest drops the request when tracking is off or the filter returns null;
 * otherwise it redacts the request and adds it to networkRequestStore, which networkRequests reads
 * back.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.NetworkRequest
import com.syvinor.shake.internal.utils.DateUtils
import com.syvinor.shake.internal.utils.NetworkUtils
import java.net.HttpURLConnection

/** Takes network requests for the activity history, through the app's filter and the redactor. */
internal class NetworkRequestHandler(
    private val store: SystemEventStore,
    private val featureFlagProvider: FeatureFlagProvider,
    private val privacyFilters: PrivacyFilters,
    private val networkRequestStore: NetworkRequestStore,
    private val sensitiveDataRedactor: SensitiveDataRedactor,
) {
    val networkRequests: List<NetworkRequest> get() = networkRequestStore.getAll()

    /** applyFilter: requests the app hands in go through its network requests filter. */
    fun handleRequest(request: NetworkRequest, applyFilter: Boolean) {
        if (!featureFlagProvider.isActivityTrackingEnabled()) return
        // With applyFilter, a null result from the filter discards the request; the redactor then
        // runs on whatever the filter returned, which may be a changed request.
        val kept = if (applyFilter) privacyFilters.filterNetworkRequest(request) ?: return else request
        networkRequestStore.add(sensitiveDataRedactor.redact(kept))
    }

    fun handleConnection(connection: HttpURLConnection, requestBody: String?, responseBody: String?) {
        // responseCode can throw IOException and requestProperties throws once the connection is
        // made, so each falls back to "" or an empty map; null header keys, such as the status
        // line's, are removed before conversion.
        val request = NetworkRequest(
            url = connection.url.toString(),
            method = connection.requestMethod,
            statusCode = runCatching { connection.responseCode.toString() }.getOrDefault(""),
            requestHeaders = runCatching { NetworkUtils.convertHeaders(connection.requestProperties) }.getOrDefault(emptyMap()),
            requestBody = requestBody ?: "",
            responseHeaders = NetworkUtils.convertHeaders(connection.headerFields.filterKeys { it != null }),
            responseBody = responseBody ?: "",
        ).also { it.timestamp = DateUtils.formatNow() }
        handleRequest(request, true)
    }
}
