package com.commonsware.cwac.netsecurity

import java.io.IOException
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException

import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

/**
 * TLS-related configuration for OkHttp3, using a [TrustManagerBuilder].
 */
class OkHttp3Integrator {
  /**
   * Thrown on a download attempt when cleartext is restricted.
   */
  class CleartextAttemptException(message: String?) : RuntimeException(message)

  companion object {
    /**
     * Configures the given OkHttp3 client builder with a TLS config based upon the builder.
     *
     * Nothing is changed if the built trust manager holds no trust managers.
     *
     * @param builder the builder that knows all about manifest config and trust managers
     * @param clientBuilder the OkHttp3 client builder to configure
     * @return the clientBuilder, for chaining calls
     * @throws KeyManagementException
     * @throws NoSuchAlgorithmException
     */
    @JvmStatic
    @Throws(KeyManagementException::class, NoSuchAlgorithmException::class)
    fun applyTo(
        builder: TrustManagerBuilder,
        clientBuilder: OkHttpClient.Builder
    ): OkHttpClient.Builder {
      val tm = builder.build()
      // An empty composite means there is no custom trust. The builder is returned untouched and
      // keeps its default TLS setup.
      if (tm.size() > 0) {
        (clientBuilder
            .also { okHttp ->
              val sc = SSLContext.getInstance("TLS")
              val interceptor = X509Interceptor(tm, builder)

              // Null key managers and SecureRandom leave those to the platform defaults, so only
              // tm decides which servers are trusted.
              sc.init(null, arrayOf<TrustManager>(tm), null)

              val factory = sc.socketFactory

              okHttp
                  .sslSocketFactory(factory, tm)

              // This is added twice. As a network interceptor it also runs for each redirect and
              // retry hop, so a redirect to cleartext is checked as well.
              okHttp.addInterceptor(interceptor)
              okHttp.networkInterceptors().add(interceptor)
            })
      }
      return (clientBuilder)
    }
  }

  /**
   * OkHttp3 interceptor that blocks cleartext if the manifest asks for that
   *
   * @param trustManager the CompositeTrustManager keeping track of all approved certificates
   * @param builder the builder on which the CompositeTrustManager was built; needed
   *                to check whether cleartext is permitted
   */
  class X509Interceptor internal constructor(
      private val trustManager: CompositeTrustManager,
      private val builder: TrustManagerBuilder
  ) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
      val request = chain.request()
      val httpUrl = request.url

      if ("http" == httpUrl.scheme && !builder.isCleartextTrafficPermitted(httpUrl.host)) {
        throw CleartextAttemptException(
            "Cleartext blocked for " + request.url
        )
      }

      // setHost and proceed share one lock so the trust manager sees this request's host. The
      // network pass re-enters the lock the application pass already holds, which works because it
      // is the same instance and monitors are reentrant.
      synchronized(this) {
        trustManager.setHost(httpUrl.host)
        return chain.proceed(request)
      }
    }
  }
}
