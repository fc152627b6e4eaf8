/*
 * Koin definition that builds a RemoteConfigInitializer with no constructor arguments; the app
 * module registers it as a single.
 */
package app.di9

import app.remoteconfig.RemoteConfigInitializer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object RemoteConfigInitializerFactory : Function2<Scope, ParametersHolder, RemoteConfigInitializer> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RemoteConfigInitializer =
        RemoteConfigInitializer()
}
