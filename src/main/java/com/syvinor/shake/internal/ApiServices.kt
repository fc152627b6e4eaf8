package com.syvinor.shake.internal

import com.google.gson.GsonBuilder
import com.syvinor.shake.internal.helpers.NullableAdapterFactory
import lh.y_2
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import logging2.b_2
import java.util.concurrent.TimeUnit

/**
 * Builds two Retrofit stacks on the same base URL and Gson converter. Only shakeApi goes through
 * AuthInterceptor; authApi uses baseClient without it.
 */
internal object ApiServices {

    private val authApi: AuthApi

    private val okHttpClient: y_2
    private val retrofit: Retrofit
    private val shakeApi: ShakeApi

    private val authInterceptor = b_2(OkHttpLogger()).apply {
        // logging level
        c = 1
    }
    private val gsonConverter: GsonConverterFactory
    private val baseClient: y_2
    private val baseRetrofit: Retrofit

    init {
        // Only fields marked with @Expose are written or read; unannotated fields are skipped in
        // both directions.
        val gson = GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()
            .registerTypeAdapterFactory(NullableAdapterFactory())
            .setPrettyPrinting()
            .create()

        gsonConverter = GsonConverterFactory.create(gson)

        val baseClientBuilder = y_2.a_2()
        baseClientBuilder.b(60, TimeUnit.SECONDS)
        baseClientBuilder.d(60, TimeUnit.SECONDS)
        // third timeout, written straight to the builder field
        baseClientBuilder.A = mh.b_2.b(60, TimeUnit.SECONDS)
        baseClientBuilder.a(authInterceptor)
        baseClientBuilder.a(HeadersInterceptor())

        baseClient = y_2(baseClientBuilder)

        baseRetrofit = Retrofit.Builder()
            .baseUrl("https://api.reporting.example/")
            .addConverterFactory(gsonConverter)
            .client(baseClient)
            .build()

        authApi = baseRetrofit.create(AuthApi::class.java)

        // Runs in the object's initializer, so the repository is fetched the first time
        // ApiServices is accessed.
        val authRepository = DependencyRegistry.provideAuthRepository()
        // Built from baseClient, then AuthInterceptor is added; only the shakeApi stack uses this
        // client.
        val clientBuilder = y_2.a_2(baseClient)
        clientBuilder.a(AuthInterceptor(authRepository))
        okHttpClient = y_2(clientBuilder)

        retrofit = Retrofit.Builder()
            .baseUrl("https://api.reporting.example/")
            .addConverterFactory(gsonConverter)
            .client(okHttpClient)
            .build()

        shakeApi = retrofit.create(ShakeApi::class.java)
    }

    @JvmStatic
    fun getShakeApi(): ShakeApi {
        return shakeApi
    }

    @JvmStatic
    fun getAuthApi(): AuthApi {
        return authApi
    }
}
