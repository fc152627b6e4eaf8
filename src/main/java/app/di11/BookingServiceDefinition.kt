package app.di11

import app.remoteconfig.MinimumVersionChangeNotifier
import app.remoteconfig.RemoteConfigInitializer
import configuration.ConfigurationCollector
import configuration.ConfigurationReadyState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import `in`.MaintenanceModeChangeNotifier

/**
 * Builds the collector from four scope lookups by type, each with no qualifier and no parameters.
 * The injection parameters are never read.
 */
object BookingServiceDefinition : Function2<Scope, ParametersHolder, ConfigurationCollector> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ConfigurationCollector = ConfigurationCollector(
        scope.get<ConfigurationReadyState>(),
        scope.get<MaintenanceModeChangeNotifier>(),
        scope.get<RemoteConfigInitializer>(),
        scope.get<MinimumVersionChangeNotifier>()
    )
}
