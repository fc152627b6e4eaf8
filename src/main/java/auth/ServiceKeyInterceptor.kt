/*
 * Adds the service key given at construction as an x-app-service-key header to every request
 * before forwarding it.
 */
package auth

import okhttp3.Interceptor
import okhttp3.Response

class ServiceKeyInterceptor(
    private val serviceKey: String
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request().let { request ->

            request.newBuilder().apply {
                addHeader("x-app-service-key", serviceKey)
            }.build()

        }

        return chain.proceed(request)

    }
}
