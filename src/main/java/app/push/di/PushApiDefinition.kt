/*
 * Koin definition that builds a PushTokenRegistrar around the PushAPI resolved from the calling
 * scope; the passed parameters are ignored.
 */
package app.push.di

import app.push2.PushTokenRegistrar
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import se.q8.mobileapp.features.push.data.network.PushAPI

object PushApiDefinition : (Scope, ParametersHolder) -> PushTokenRegistrar {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): PushTokenRegistrar = PushTokenRegistrar(scope.get<PushAPI>())
}
