/*
 * Attaches a bearer token from ShakeState to every request. On a 401 it runs the authentication
 * use case and waits for its login, then retries once with the newly read token.
 */
package com.syvinor.shake.internal

import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal class AuthInterceptor(private val authCallback: () -> AuthenticateUseCase?) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        var newRequest = addAuthHeader(request)

        var response = chain.proceed(newRequest)
        if (!response.isSuccessful) {
            if (response.code == 401) {
                // OkHttp needs the failed response closed before the chain can proceed again.
                response.close()

                authCallback()?.run {
                    execute(null)
                    // The login runs on its own scope; the retry waits for the token it stores.
                    runBlocking { loginJob?.join() }
                }

                // retry request after authenticating
                request = chain.request()
                // Rebuilding from the original request avoids a second Authorization header, since
                // addHeader appends rather than replaces. The retry happens even when the callback
                // returns null.
                newRequest = addAuthHeader(request)
                response = chain.proceed(newRequest)
            }

        }
        return response
    }

    private fun addAuthHeader(request: Request): Request {
        return request.newBuilder()
            .addHeader("Authorization", "Bearer ${ShakeState.getAccessToken()}")
            .build()
    }

}
