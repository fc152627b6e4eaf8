package app.di11

import org.koin.core.parameter.ParametersHolder as InjectionParameters
import app.remoteconfig.MinimumVersionChangeNotifier
import app.remoteconfig.RemoteConfigInitializer
import configuration.ConfigurationCollector
import configuration.ConfigurationReadyState
import org.koin.core.scope.Scope as Scope2
import `in`.MaintenanceModeChangeNotifier

/**
 * Builds the collector from four scope lookups, each with no qualifier and no parameters. A lookup
 * whose result has another type fails its cast with ClassCastException. The injection parameters
 * are never read.
 */
object BookingServiceDefinition : Function2<Scope2, InjectionParameters, ConfigurationCollector> {
    override fun invoke(scope: Scope2, parameters: InjectionParameters): ConfigurationCollector = ConfigurationCollector(
        scope.get(ConfigurationReadyState::class) as ConfigurationReadyState,
        scope.get(MaintenanceModeChangeNotifier::class) as MaintenanceModeChangeNotifier,
        scope.get(RemoteConfigInitializer::class) as RemoteConfigInitializer,
        scope.get(MinimumVersionChangeNotifier::class) as MinimumVersionChangeNotifier
    )
}
