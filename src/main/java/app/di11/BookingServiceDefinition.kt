package app.di11

import app.parameters.InjectionParameters
import app.remoteconfig.MinimumVersionChangeNotifier
import app.remoteconfig.RemoteConfigInitializer
import configuration.ConfigurationCollector
import configuration.ConfigurationReadyState
import injection.Scope2
import `in`.MaintenanceModeChangeNotifier

/**
 * Builds the collector from four scope lookups, each with no qualifier and no parameters. A lookup
 * whose result has another type fails its cast with ClassCastException. The injection parameters
 * are never read.
 */
object BookingServiceDefinition : Function2<Scope2, InjectionParameters, ConfigurationCollector> {
    override fun invoke(scope: Scope2, parameters: InjectionParameters): ConfigurationCollector = ConfigurationCollector(
        scope.get(null, ConfigurationReadyState::class, null) as ConfigurationReadyState,
        scope.get(null, MaintenanceModeChangeNotifier::class, null) as MaintenanceModeChangeNotifier,
        scope.get(null, RemoteConfigInitializer::class, null) as RemoteConfigInitializer,
        scope.get(null, MinimumVersionChangeNotifier::class, null) as MinimumVersionChangeNotifier
    )
}
