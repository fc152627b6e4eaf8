/*
 * Stamps every outgoing request with app identification headers: platform, build type, version
 * code, OS release and the installation id given at construction.
 */
package auth

import android.os.Build
import okhttp3.Interceptor
import okhttp3.Response

class AppHeaderInterceptor(
    private val appInstallationId: String
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        // addHeader appends, so a same-named header already on the request is kept alongside the
        // new value.
        val request = chain.request().let { request ->

            request.newBuilder().apply {
                addHeader("X-App-Platform", "Android")
                addHeader("X-App-Build-Type", "release")
                addHeader("X-App-Version-Code", "6.4.877")
                addHeader("X-App-Platform-Version", Build.VERSION.RELEASE)
                addHeader("X-App-Instance", appInstallationId)
            }.build()

        }

        return chain.proceed(request)

    }
}
