package app.di11

import configuration.ConfigurationCollector
import configuration.ConfigurationReadyState
import org.koin.core.module.Module

/**
 * Registers the collector and its ready-state dependency as singletons in the root scope.
 */
object KoinModulesConfig : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        // Singles are only created eagerly when the module asks for it (createdAtStart).
        module.single<ConfigurationCollector>(definition = BookingServiceDefinition)
        // The collector definition looks up ConfigurationReadyState, so it only resolves while
        // this registration exists.
        module.single<ConfigurationReadyState>(definition = BookingRepositoryDefinition)
    }
}
