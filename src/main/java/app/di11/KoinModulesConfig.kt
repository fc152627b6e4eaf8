package app.di11

import app.di.definition.InstanceDefinition
import app.di3.ModuleHelpers
import configuration.ConfigurationCollector
import configuration.ConfigurationReadyState
import koin.SessionRegistry
import scopes.DefaultScopes

/**
 * Registers the collector and its ready-state dependency as singletons in the root scope.
 */
object KoinModulesConfig : Function1<SessionRegistry, Unit> {
    override fun invoke(module: SessionRegistry) {
        val rootQualifier = DefaultScopes.rootQualifier
        val collectorFactory = ModuleHelpers.registerSingle(
            InstanceDefinition(rootQualifier, ConfigurationCollector::class, null, BookingServiceDefinition, 1),
            module
        )
        val eagerInstances = module.eagerInstances
        val createdAtStart = module.createdAtStart
        // Factories are only remembered for eager creation when the module asks for it
        if (createdAtStart) {
            eagerInstances.add(collectorFactory)
        }
        // The collector definition looks up ConfigurationReadyState, so it only resolves while
        // this registration exists.
        val readyStateFactory = ModuleHelpers.registerSingle(
            InstanceDefinition(rootQualifier, ConfigurationReadyState::class, null, BookingRepositoryDefinition, 1),
            module
        )
        // Same rule as above: eager creation only when the module is created at start.
        if (createdAtStart) {
            eagerInstances.add(readyStateFactory)
        }
    }
}
