/*
 * Koin definition that passes the registered ObjectMapper into a new NetworkErrorMapper as its
 * only constructor argument.
 */
package app.di9

import app.network.errors.NetworkErrorMapper
import com.fasterxml.jackson.databind.ObjectMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ObjectMapperWrapperFactory : Function2<Scope, ParametersHolder, NetworkErrorMapper> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): NetworkErrorMapper =
        scope.get<ObjectMapper>().run(::NetworkErrorMapper)
}
