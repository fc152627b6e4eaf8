/*
 * Builds one Retrofit instance for the SDK API on an OkHttp client with a 10 MiB disk cache and
 * the manifest's network security settings. The constructor adds interceptors in this order:
 * request headers and tokens, Content-Length for DELETE, logging, and analytics. OkHttp passes a
 * request through application interceptors in the order added and the response back in reverse, so
 * AuthenticationInterceptor sees the final response last. The base URL comes from the constructor
 * argument, else a stored custom URL, else a string resource. Callers use client, and logResult
 * can be switched later to reach the analytics interceptor.
 */
package com.lordedex.api.impl.utils

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.commonsware.cwac.netsecurity.OkHttp3Integrator
import com.commonsware.cwac.netsecurity.TrustManagerBuilder
import com.lordedex.api.R
import com.lordedex.api.analytics.AnalyticsHandler
import com.lordedex.api.impl.networking.AuthenticationExpiredReceiver
import com.lordedex.api.impl.networking.LordedexImpl
import com.lordedex.api.impl.networking.interceptor.HttpLoggingInterceptorExcludedEndpointsWrapper
import com.lordedex.api.utils.error.errorcode.SdkErrorCode
import timber.log.Timber
import java.io.File
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.net.UnknownHostException
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import okhttp3.logging.HttpLoggingInterceptor

class RetrofitClient(context: Context, authenticationUtils: AuthenticationUtils, endpointUrl: String?, analyticsHandler: AnalyticsHandler) {
    private val analyticsInterceptor: AnalyticsInterceptor
    private val retrofit: Retrofit
    /**
     * Timeouts are in seconds: 5 to open a connection and 30 for each socket read.
     */
    private val CONNECT_TIMEOUT: Long = 5
    private val READ_TIMEOUT: Long = 30
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes of HTTP response cache.
     */
    private val HTTP_CACHE_SIZE: Long = 10L * 1024 * 1024

    /**
     * The initializer sets the backing field without running the setter, so nothing touches
     * analyticsInterceptor before init assigns it. Both flags start true, and the setter keeps
     * them in step afterwards.
     */
    var logResult: Boolean = true
        set(logResult) {
            field = logResult
            analyticsInterceptor.logResult = logResult;
        }

    init {
        // A null or empty argument falls back to getEndpointUrl, so passing "" uses the stored
        // custom URL or the string resource.
        var endpointUrl = endpointUrl
        if (endpointUrl == null || endpointUrl.length <= 0) {
            endpointUrl = getEndpointUrl(context)
        }
        // Build custom OkHttp client
        val httpClientBuilder = OkHttpClient().newBuilder()

        // Cache Definition
        httpClientBuilder.cache(Cache(File(context.cacheDir, "http"), HTTP_CACHE_SIZE))

        // Add AuthenticationInterceptor
        httpClientBuilder.addInterceptor(AuthenticationInterceptor(context, authenticationUtils))

        // Apply the network security configuration from the manifest
        val builder = TrustManagerBuilder().withManifestConfig(context)
        // Failures while applying the manifest trust configuration are logged with their stack
        // trace and then swallowed, so construction continues without that configuration.
        try {
            OkHttp3Integrator.applyTo(builder, httpClientBuilder)
        } catch (e: NoSuchAlgorithmException) {
            // The stack trace is captured into a string so it fits one log line.
            // NoSuchAlgorithmException is logged at debug level, and KeyManagementException below
            // is logged at error level.
            val stringWriter = StringWriter()
            val printWriter = PrintWriter(stringWriter, true)
            e.printStackTrace(printWriter)
            Timber.d("Attempt to use trust anchor for API 23 and below failed: $stringWriter")
        } catch (e: KeyManagementException) {
            val stringWriter = StringWriter()
            val printWriter = PrintWriter(stringWriter, true)
            e.printStackTrace(printWriter)
            Timber.e("Attempt to use trust anchor for API 23 and below failed: $stringWriter")
        }

        // Add the AddContentLengthHeaderInterceptor
        httpClientBuilder.addInterceptor(AddContentLengthHeaderInterceptor())

        // Add Logging Interceptor
        val loggingInterceptor = HttpLoggingInterceptor()
        // The flag is read once here, so changing SdkSupportUtil.isLoggingEnabled later does not
        // affect a client already built. BODY logs headers and bodies, and NONE logs nothing.
        loggingInterceptor.level = if (SdkSupportUtil.isLoggingEnabled) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        setLoggingInterceptor(httpClientBuilder, loggingInterceptor)

        // Add the AnalyticsInterceptor
        analyticsInterceptor = AnalyticsInterceptor(analyticsHandler)
        // Kept in a field, since the logResult setter must reach this same instance.
        httpClientBuilder.addInterceptor(analyticsInterceptor)

        // Configure connect and read timeouts
        httpClientBuilder.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
        httpClientBuilder.readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)

        // Build HTTP client
        val httpClient = httpClientBuilder.build()

        // Build Retrofit client
        val builderRetrofit = Retrofit.Builder()
        // Retrofit tries converter factories in the order added, so the scalars factory takes
        // String and primitive bodies and everything else goes to Gson with the shared
        // GsonUtil.GSON.
        builderRetrofit.addConverterFactory(ScalarsConverterFactory.create())
        builderRetrofit.addConverterFactory(GsonConverterFactory.create(GsonUtil.GSON))
        // Retrofit's baseUrl throws IllegalArgumentException for a URL it cannot parse or one
        // whose path does not end in '/', so a bad stored custom URL makes construction fail here.
        builderRetrofit.baseUrl(endpointUrl)
        builderRetrofit.client(httpClient)
        // Service interfaces are checked when they are created through client rather than on their
        // first call, so a malformed service method throws at create time.
        builderRetrofit.validateEagerly(true)

        // Build Retrofit
        val temp = builderRetrofit.build()
        retrofit = temp
    }

    private fun setLoggingInterceptor(httpClientBuilder: OkHttpClient.Builder, loggingInterceptor: HttpLoggingInterceptor) {
        // The path strings go to HttpLoggingInterceptorExcludedEndpointsWrapper exactly as
        // written, including the query string on the second one.
        httpClientBuilder.addInterceptor(HttpLoggingInterceptorExcludedEndpointsWrapper(
                listOf("/update_door_status", "/actions/resend_verification_code/?role=CUSTOMER"), loggingInterceptor))
    }

    /**
     * Returns the same Retrofit instance every time, so every service created from it shares one
     * OkHttp client, cache and interceptor chain.
     */
    val client: Retrofit
        get() = retrofit

    /**
     * TextUtils.isEmpty treats null and "" alike, so either stored value falls back to
     * R.string.endpoint_url. Otherwise a stored custom_url takes precedence over the resource.
     */
    fun getEndpointUrl(context: Context): String {
        val applicationContext = context.applicationContext
        val sharedPreferences = MassivSharedPreferences(applicationContext)
        val customUrl = sharedPreferences.getString(CUSTOM_URL_KEY, "")
        return if (TextUtils.isEmpty(customUrl)) context.getString(R.string.endpoint_url) else customUrl ?: ""
    }

    /**
     * Adds a 'Content-Length: 0' header to every HTTP DELETE request, since OkHttp does not set
     * that header for requests without a body.
     */
    internal class AddContentLengthHeaderInterceptor : Interceptor {

        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val originalRequest = chain.request()
            // The comparison is exact and case-sensitive against "DELETE". Any other method passes
            // on as an unchanged copy of the request.
            val isDeleteHttpRequest = originalRequest.method == RequestMethod.DELETE
            // Return the new Request with the 'content-length' header
            val newRequest = originalRequest.newBuilder()
            if (isDeleteHttpRequest) {
                // header() replaces any Content-Length already present rather than adding a second
                // one.
                newRequest.header(CONTENT_LENGTH_HEADER_KEY, "0")
            }
            return chain.proceed(newRequest.build())
        }

        internal object RequestMethod {
            const val DELETE = "DELETE"
        }

        companion object {
            internal val CONTENT_LENGTH_HEADER_KEY = "Content-Length"
        }
    }

    /**
     * Reports each call's outcome to analyticsHandler, and the caller gets the same response
     * except that an error body, which must be read to report it, is rewrapped.
     */
    internal class AnalyticsInterceptor(private val analyticsHandler: AnalyticsHandler) : Interceptor {
        /**
         * Controls only the reporting of received responses. Transport failures in the catch block
         * are reported whatever its value.
         */
        var logResult = true

        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            try {
                val originalResponse = chain.proceed(chain.request())
                if (!logResult) {
                    return originalResponse
                }
                // isSuccessful is true only for codes 200 through 299, so a 404 or a 500 takes the
                // error branch.
                val succesful = originalResponse.isSuccessful
                val requestCode = originalResponse.code
                val request = originalResponse.request
                if (!succesful) {
                    val body = originalResponse.body
                    val contentType = body?.contentType()
                    // string() reads the whole error body into memory and closes it. An
                    // IOException while reading lands in the catch below and is reported as a
                    // network failure.
                    val message = body?.string() ?: ""
                    analyticsHandler.logNetworkError(request.url, requestCode, message)
                    // The body was consumed above, so rebuild the response with a fresh copy
                    val responseBuilder = originalResponse.newBuilder()
                    // The original content type is kept, so the caller can still parse the error
                    // body as before.
                    responseBuilder.body(message.toResponseBody(contentType))
                    return responseBuilder.build()
                }
                analyticsHandler.logNetworkResult(request.url, requestCode, true, null)
                return originalResponse
            } catch (e: IOException) {
                // UnknownHostException, thrown when the host's address cannot be resolved, is
                // reported as FAILED_TO_CONNECT_TO_THE_NETWORK. Every other IOException, timeouts
                // included, is reported as NETWORK_OFFLINE_ERROR.
                if (e is UnknownHostException) {
                    val baseUrl = chain.request().url
                    analyticsHandler.logNetworkError(
                            baseUrl, SdkErrorCode.FAILED_TO_CONNECT_TO_THE_NETWORK.code, SdkErrorCode.FAILED_TO_CONNECT_TO_THE_NETWORK.message)
                } else {
                    val baseUrl = chain.request().url
                    analyticsHandler.logNetworkError(baseUrl, SdkErrorCode.NETWORK_OFFLINE_ERROR.code, SdkErrorCode.NETWORK_OFFLINE_ERROR.message)
                }
                // Rethrown so that, after being reported, the call still fails for its caller.
                throw e
            }

        }
    }

    /**
     * The class adds several headers to all outgoing HTTP requests. The following headers are
     * added when appropriate:
     *
     *
     * Authorization - if a JWT is available
     * x-name, x-subversion, x-version, x-locale, Accept-Language, x-manufacturer, x-model,
     * x-platform, x-os-version, Developer-Token - if application metadata is available
     */
    class AuthenticationInterceptor constructor(context: Context, private val authenticationUtils: AuthenticationUtils) : Interceptor {
        /**
         * Keeps the application context rather than the one passed in, so this interceptor, which
         * lives as long as the client, does not hold a shorter-lived context.
         */
        private val context: Context = context.applicationContext

        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            // Redraft the original request
            val originalRequest = chain.request()
            val newRequestBuilder = originalRequest.newBuilder()
            newRequestBuilder.method(originalRequest.method, originalRequest.body)

            // Add the Authorization header if a JWT is present
            val jwt = authenticationUtils.getAuthorizationToken(context)

            // separate Authorization header for environment developer tokens
            val environmentToken = authenticationUtils.environmentAuthToken

            // Add the Authorization header first, if available
            if (jwt != null && jwt.length > 0) {
                // A token abc produces the value "JWT abc". A null or empty token sends no
                // Authorization header, and header() replaces any Authorization header the
                // original request carried.
                val jwtAuthHeaderValue = String.format(
                        "JWT %s", jwt)
                newRequestBuilder.header(AUTHORIZATION_HEADER_KEY, jwtAuthHeaderValue)
            }

            // Add the headers for the package, version code, version name and locale
            val appPackageName: String?
            try {
                // SdkSupportUtil throws NullParameterException until setAppDetails has run.
                // Wrapping it in IOException means every request before then fails with the
                // exception type OkHttp calls declare.
                appPackageName = SdkSupportUtil.getAppPackageName()
            } catch (e: NullParameterException) {
                throw IOException(e)
            }

            // Every header from here down, Developer-Token included, is set only inside this
            // block.
            if (appPackageName != null) {
                newRequestBuilder.header(APP_PACKAGE_NAME_HEADER_KEY,
                        appPackageName)

                val appVersionCode: Int?
                try {
                    appVersionCode = SdkSupportUtil.getAppVersionCode()
                } catch (e: NullParameterException) {
                    throw IOException(e)
                }

                if (appVersionCode == null) {
                    throw IllegalStateException("No app version code was set.")
                }
                val appVersionName: String?
                try {
                    appVersionName = SdkSupportUtil.getAppVersionName()
                } catch (e: NullParameterException) {
                    throw IOException(e)
                }

                if (appVersionName == null) {
                    throw IllegalStateException("No app version name was set.")
                }

                // The locale is read on each request, so a change of default locale shows up on
                // the next call. Locale("pt", "BR") gives "pt-BR", which is sent as both x-locale
                // and Accept-Language.
                val locale = getLocaleString()
                val deviceManufacturer = Build.MANUFACTURER
                val deviceModel = Build.MODEL
                val androidOsVersion = Build.VERSION.RELEASE

                // Set the headers
                newRequestBuilder.header(APP_VERSION_CODE_HEADER_KEY,
                        appVersionCode.toString())
                newRequestBuilder.header(
                        APP_VERSION_NAME_HEADER_KEY, appVersionName)
                newRequestBuilder.header(DEVICE_LOCALE_HEADER_KEY, locale)
                newRequestBuilder.header(ACCEPT_LANGUAGE, locale)
                newRequestBuilder.header(DEVICE_MANUFACTURER_HEADER_KEY,
                        deviceManufacturer)
                newRequestBuilder
                        .header(DEVICE_MODEL_HEADER_KEY, deviceModel)
                newRequestBuilder.header(DEVICE_PLATFORM_NAME_HEADER_KEY,
                        DEVICE_PLATFORM_NAME_HEADER_VALUE)
                newRequestBuilder.header(
                        DEVICE_PLATFORM_VERSION_HEADER_KEY, androidOsVersion)

                // Developer-Token takes the same "JWT " prefix as Authorization and is left out
                // when environmentAuthToken is null or empty.
                if (environmentToken != null && environmentToken.length > 0) {
                    val environmentTokenValue = String.format(
                            "JWT %s", environmentToken)
                    newRequestBuilder.header(ENVIRONMENT_AUTH_TOKEN_KEY, environmentTokenValue)
                }
            }

            // Proceed with the original request after rewriting it
            val response = chain.proceed(newRequestBuilder.build())

            // Notify that the internal auth token has expired when a 401 HTTP response was received
            if (response.code == LordedexImpl.HttpResponse.UNAUTHORIZED.code) {
                AuthenticationExpiredReceiver.onInternalAuthTokenExpired()
            }
            return response
        }

        /**
         * Header names written by intercept; x-platform always carries the fixed value "Android".
         */
        companion object {
            private const val ACCEPT_LANGUAGE = "Accept-Language"
            private const val APP_PACKAGE_NAME_HEADER_KEY = "x-name"
            private const val APP_VERSION_CODE_HEADER_KEY = "x-subversion"
            private const val APP_VERSION_NAME_HEADER_KEY = "x-version"
            private const val AUTHORIZATION_HEADER_KEY = "Authorization"
            private const val DEVICE_LOCALE_HEADER_KEY = "x-locale"
            private const val DEVICE_MANUFACTURER_HEADER_KEY = "x-manufacturer"
            private const val DEVICE_MODEL_HEADER_KEY = "x-model"
            private const val DEVICE_PLATFORM_NAME_HEADER_KEY = "x-platform"
            private const val DEVICE_PLATFORM_NAME_HEADER_VALUE = "Android"
            private const val DEVICE_PLATFORM_VERSION_HEADER_KEY = "x-os-version"
            private const val ENVIRONMENT_AUTH_TOKEN_KEY = "Developer-Token"
        }
    }

    companion object {
        private const val CUSTOM_URL_KEY = "custom_url"

        private const val LOCALE_SEPARATOR = "-"

        /**
         * toLanguageTag joins language and region with a hyphen, so Locale.US gives "en-US".
         */
        private fun getLocaleString(): String {
            val locale = Locale.getDefault()
            return locale.toLanguageTag()
        }
    }
}
