/*
 * Builds the Retrofit instance from the Koin OkHttpClient, uses the String bound under the
 * API_ENDPOINT qualifier as the base URL, and adds a Jackson converter that uses the shared
 * ObjectMapper.
 */
package app.di9

import com.fasterxml.jackson.databind.ObjectMapper
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

object RetrofitFactory : Function2<Scope, ParametersHolder, Retrofit> {
    override fun invoke(scope: Scope, params: ParametersHolder): Retrofit {
        val mapper = scope.get<ObjectMapper>()
        // Retrofit rejects a base URL whose path does not end in a slash, so a bad value fails
        // when this definition resolves.
        return Retrofit.Builder().client(scope.get<OkHttpClient>())
            .baseUrl(scope.get<String>(named("API_ENDPOINT"))).addConverterFactory(
                JacksonConverterFactory.create(mapper)
            ).build()
    }
}
