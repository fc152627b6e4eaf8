/*
 * Koin definition for the Jackson ObjectMapper. The mapper is Kotlin-aware, handles java.time
 * types and leaves null properties out of serialized JSON.
 */
package app.di9

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ObjectMapperFactory : Function2<Scope, ParametersHolder, ObjectMapper> {
    /**
     * Both configuration calls return the same mapper, so the chain yields one configured
     * instance.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ObjectMapper =
        jacksonObjectMapper().registerModule(JavaTimeModule())
            .setSerializationInclusion(JsonInclude.Include.NON_NULL)
}
