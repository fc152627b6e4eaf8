/*
 * Internal Koin definition that builds a RemoteConfigListener around the
 * MinimumVersionChangeNotifier resolved from the same scope.
 */
package app.di9

import app.remoteconfig.MinimumVersionChangeNotifier
import app.remoteconfig.RemoteConfigListener
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RemoteConfigListenerFactory : Function2<Scope, ParametersHolder, RemoteConfigListener> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RemoteConfigListener =
        RemoteConfigListener(scope.get<MinimumVersionChangeNotifier>())
}
