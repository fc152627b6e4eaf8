/*
 * Builds, once when the object is first accessed, two Retrofit services that share one Gson
 * converter and the same base URL. A base OkHttpClient with 60-second timeouts, a BASIC logger and
 * HeadersInterceptor backs AuthApi. A second client derived from it adds AuthInterceptor and backs
 * ShakeApi2. The getters only hand out these prebuilt instances.
 */
package com.syvinor.shake.internal

import com.google.gson.GsonBuilder
import com.syvinor.shake.internal.helpers.NullableAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit

internal object ApiServices {

    private val authApi: AuthApi

    private val okHttpClient: OkHttpClient
    private val retrofit: Retrofit
    private val shakeApi: ShakeApi2

    /**
     * Despite its name, this interceptor only logs, at BASIC level through OkHttpLogger. It sits
     * on the base client, so the derived client inherits it too.
     */
    private val authInterceptor = HttpLoggingInterceptor(OkHttpLogger()).apply {
        // logging level
        level = HttpLoggingInterceptor.Level.BASIC
    }
    private val gsonConverter: GsonConverterFactory
    private val baseClient: OkHttpClient
    private val baseRetrofit: Retrofit

    init {
        // Only fields marked with @Expose are read or written, so unannotated model fields are
        // skipped in both directions.
        val gson = GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()
            .registerTypeAdapterFactory(NullableAdapterFactory())
            .setPrettyPrinting()
            .create()

        gsonConverter = GsonConverterFactory.create(gson)

        val baseClientBuilder = OkHttpClient.Builder()
        baseClientBuilder.connectTimeout(60, TimeUnit.SECONDS)
        baseClientBuilder.readTimeout(60, TimeUnit.SECONDS)
        // third timeout
        baseClientBuilder.writeTimeout(60, TimeUnit.SECONDS)
        // Application interceptors run in the order they are added, so the logger runs ahead of
        // HeadersInterceptor.
        baseClientBuilder.addInterceptor(authInterceptor)
        baseClientBuilder.addInterceptor(HeadersInterceptor())

        baseClient = baseClientBuilder.build()

        baseRetrofit = Retrofit.Builder()
            .baseUrl(ShakeEndpoints.apiBaseUrl)
            .addConverterFactory(gsonConverter)
            .client(baseClient)
            .build()

        // AuthApi uses baseClient, so its calls never pass through AuthInterceptor.
        authApi = baseRetrofit.create(AuthApi::class.java)

        // The authenticate use case is looked up at each 401, since it is built after ApiServices.
        // Built from baseClient, then AuthInterceptor is added; only the shakeApi stack uses this
        // client.
        val clientBuilder = baseClient.newBuilder()
        clientBuilder.addInterceptor(AuthInterceptor { DependencyRegistry.getAuthenticateUseCase() })
        okHttpClient = clientBuilder.build()

        retrofit = Retrofit.Builder()
            .baseUrl(ShakeEndpoints.apiBaseUrl)
            .addConverterFactory(gsonConverter)
            .client(okHttpClient)
            .build()

        shakeApi = retrofit.create(ShakeApi2::class.java)
    }

    @JvmStatic
    fun getShakeApi(): ShakeApi2 {
        return shakeApi
    }

    @JvmStatic
    fun getAuthApi(): AuthApi {
        return authApi
    }
}
