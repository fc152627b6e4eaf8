/*
 * Koin definition that builds a RemoteConfigReader with no constructor arguments; the app module
 * keeps it as a single.
 */
package app.di9

import app.remoteconfig.RemoteConfigReader
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object RemoteConfigReaderFactory : Function2<Scope, ParametersHolder, RemoteConfigReader> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RemoteConfigReader =
        RemoteConfigReader()
}
