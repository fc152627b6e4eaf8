package com.lordedex.api.impl.networking.interceptor

import java.io.IOException
import lh.f0_2
import lh.v_2
import logging2.b_2

/**
 * Checks whether the request URL matches one of the excluded endpoints
 * and sets the logging level of [interceptor] accordingly before delegating to it.
 */
class HttpLoggingInterceptorExcludedEndpointsWrapper(
    private val excludedEndpoints: List<String>,
    private val interceptor: b_2,
) : v_2 {
    @Throws(IOException::class)
    override fun intercept(chain: v_2.a_2): f0_2 {
        val request = chain.request()
        // Reassigned on every request before delegating, so a match never carries over to later
        // calls.
        interceptor.apply {
            // Excluded endpoints get the lower logging level
            c = if (excludedEndpoints.any { ig.r_2.L(request.a.i, it, false) }) 3 else 4
        }
        return interceptor.intercept(chain)
    }
}
