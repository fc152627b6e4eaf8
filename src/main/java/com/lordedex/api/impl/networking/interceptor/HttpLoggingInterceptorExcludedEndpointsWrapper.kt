package com.lordedex.api.impl.networking.interceptor

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Checks whether the request URL matches one of the excluded endpoints and logs it at the
 * matching level: headers only for an excluded endpoint, the body through [interceptor] otherwise.
 */
class HttpLoggingInterceptorExcludedEndpointsWrapper(
    private val excludedEndpoints: List<String>,
    private val interceptor: HttpLoggingInterceptor,
) : Interceptor {
    // Excluded endpoints get the lower logging level from their own interceptor, so requests
    // running at the same time never change each other's level.
    private val headersInterceptor = HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.HEADERS }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (excludedEndpoints.any { request.url.toString().contains(it, false) }) return headersInterceptor.intercept(chain)
        interceptor.level = HttpLoggingInterceptor.Level.BODY
        return interceptor.intercept(chain)
    }
}
