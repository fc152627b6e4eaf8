/*
 * Fills a NetworkRequestBuilder from the request, lets the chain run, adds the response details
 * and passes the builder to Shake.insertNetworkRequest before returning the response unchanged.
 */
package com.syvinor.shake.network

import androidx.annotation.Keep
import com.syvinor.shake.Shake
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

/** OkHttp interceptor that records each exchange in the report's network traffic. */
@Keep
class ShakeNetworkInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = NetworkRequestBuilder()
        builder.url = request.url.toString()
        builder.method = request.method
        builder.requestHeaders = request.headers.toMap()
        // Duplex and one-shot bodies can be written only once, so they are recorded as empty
        // instead of being consumed before the real call.
        builder.requestBody = request.body?.let { body ->
            if (body.isDuplex() || body.isOneShot()) "" else Buffer().also { body.writeTo(it) }.readUtf8()
        } ?: ""

        val start = System.nanoTime()
        val response = chain.proceed(request)
        // Converts nanoseconds to milliseconds; for example, 12,500,000 ns gives 12.5.
        builder.duration = (System.nanoTime() - start) / 1_000_000f
        builder.statusCode = response.code.toString()
        builder.responseHeaders = response.headers.toMap()
        // peekBody copies at most 256 KiB without consuming the body the caller reads.
        builder.responseBody = response.peekBody(MAX_BODY).string()

        Shake.insertNetworkRequest(builder)
        return response
    }

    /**
     * Repeated header names become a single comma-joined value.
     */
    private fun Headers.toMap(): Map<String, String> = names().associateWith { values(it).joinToString(",") }

    private companion object {
        const val MAX_BODY = 256L * 1024
    }
}
