package com.lordedex.api.impl.networking.interceptor

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Checks whether the request URL matches one of the excluded endpoints
 * and sets the logging level of [interceptor] accordingly before delegating to it.
 */
class HttpLoggingInterceptorExcludedEndpointsWrapper(
    private val excludedEndpoints: List<String>,
    private val interceptor: HttpLoggingInterceptor,
) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Reassigned on every request before delegating, so a match never carries over to later
        // calls.
        interceptor.apply {
            // Excluded endpoints get the lower logging level
            level = if (excludedEndpoints.any { request.url.toString().contains(it, false) }) HttpLoggingInterceptor.Level.HEADERS else HttpLoggingInterceptor.Level.BODY
        }
        return interceptor.intercept(chain)
    }
}
