/*
 * Adds an X-Review-Mode header only while remote config reports a dev environment; otherwise the
 * request is forwarded unchanged.
 */
package auth

import app.remoteconfig.RemoteConfigReader
import okhttp3.Interceptor
import okhttp3.Response

class ReviewModeInterceptor(
    private val reviewModeSettings: RemoteConfigReader
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // The flag is read on every request rather than cached here.
        if (!reviewModeSettings.isDevEnvironment) {
            return chain.proceed(chain.request())
        }

        val request = chain.request().let { request ->

            request.newBuilder().apply {
                addHeader("X-Review-Mode", "true")
            }.build()

        }

        return chain.proceed(request)
    }
}
