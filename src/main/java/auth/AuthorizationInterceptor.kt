/*
 * Attaches a bearer token from the provider to outgoing requests; annotated requests, and requests
 * made while no token exists, pass through untouched.
 */
package auth

import annotations.WithoutAuthorization
import okhttp3.Interceptor
import okhttp3.Response

class AuthorizationInterceptor(private val tokenProvider: AuthTokenProvider) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val skip = getAnnotationOf(request, WithoutAuthorization::class.java) != null

        if (skip) {
            return chain.proceed(request)
        }

        val authToken = tokenProvider.getAuthToken() ?: return chain.proceed(request)
        val auth = request.newBuilder().apply {
            // Removing first leaves a single Authorization header, replacing any the caller set.
            removeHeader("Authorization")
            addHeader("Authorization", "Bearer $authToken")
        }.build()

        return chain.proceed(auth)

    }
}
