package payments

import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory
import stubs.server.AppServer

/** A signed-in user on the server stand-in and the app's Retrofit pointed at it, as the app builds it. */
class PaymentsTestServer(val personalNumber: String = "199001012385") {
    val server: AppServer = AppServer.start()
    val mapper = jacksonObjectMapper().registerModule(JavaTimeModule())

    init {
        server.addUser(personalNumber, "tess@example.invalid", "Tess", "Testsson", member = true)
    }

    /**
     * Property initializers and init blocks run in source order, so the user is added before this
     * sign-in. Only the first value of the pair is kept.
     */
    private val token = server.signIn(personalNumber).first

    val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(server.baseUrl)
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
        }.build())
        .addConverterFactory(JacksonConverterFactory.create(mapper))
        .build()

    /**
     * Builds a Retrofit service for any API interface, already authorised as the user.
     */
    inline fun <reified T> api(): T = retrofit.create(T::class.java)
}
