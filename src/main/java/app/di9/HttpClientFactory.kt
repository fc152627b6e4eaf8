/*
 * Builds the OkHttpClient with token refresh, header and logging interceptors, HTTP/1.1 only, and
 * 30-second timeouts.
 */
package app.di9

import auth.AppHeaderInterceptor
import auth.AuthorizationInterceptor
import auth.ReviewModeInterceptor
import auth.ServiceKeyInterceptor
import auth.TokenRefreshAuthenticator
import com.syvinor.shake.network.ShakeNetworkInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object HttpClientFactory : Function2<Scope, ParametersHolder, OkHttpClient> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): OkHttpClient =
        OkHttpClient.Builder().apply {

            // OkHttp calls the authenticator when a response comes back 401, so it can supply a
            // request to retry.
            authenticator(scope.get<TokenRefreshAuthenticator>())
            // Application interceptors run in the order they are added, and each one sees the
            // request as changed by the ones before it.
            addInterceptor(scope.get<AppHeaderInterceptor>())
            addInterceptor(scope.get<AuthorizationInterceptor>())
            addInterceptor(scope.get<ServiceKeyInterceptor>())
            addInterceptor(scope.get<ReviewModeInterceptor>())
            addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BASIC })
            // A network interceptor runs for each network exchange, after redirects and retries,
            // so it sees the request as it is sent.
            addNetworkInterceptor(ShakeNetworkInterceptor())

            // Limiting the protocols to HTTP/1.1 stops HTTP/2 from being negotiated.
            protocols(listOf(Protocol.HTTP_1_1))

            callTimeout(30L, TimeUnit.SECONDS)
            connectTimeout(30L, TimeUnit.SECONDS)
            readTimeout(30L, TimeUnit.SECONDS)

        }.build()
}
