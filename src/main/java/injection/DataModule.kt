package injection

import androidx.compose.foundation.a_2
import appcontext.KoinAppContext
import definition.BeanDefinition
import app.effects.ActionEffectBase
import app.effects.LatLngEffectBase
import app.effects.StateEffectBase
import app.di3.ModuleHelpers
import koin.SessionRegistry
import location2.LocationProvider

/**
 * `DataModule` is the object that provides the dependency definitions.
 *
 * It defines how specific implementations (e.g., ActionEffectBase, LocationProvider)
 * are created and managed throughout their respective scopes.
 */
object DataModule {
    val module = common.module(ModuleDefinition)

    /**
     * Defines the module's dependencies and bindings.
     *
     * It registers singletons for [LocationProvider] and [ActionEffectBase], and factories
     * for [StateEffectBase] and [LatLngEffectBase].
     *
     * Each definition is mapped to an interface to allow flexible dependency injection, and
     * definition objects are used to create instances of the respective dependencies.
     *
     * @param receiver The [SessionRegistry] within which definitions are configured.
     */
    object ModuleDefinition : Function1<SessionRegistry, Unit> {
        override fun invoke(receiver: SessionRegistry) {
            // All four definitions bind in the root scope with no qualifier, so a lookup by type
            // alone finds them.
            val rootQualifier = KoinAppContext.rootQualifier

            // Kind 1 registers a single, kind 2 a factory.
            val locationProviderFactory = ModuleHelpers.registerSingle(
                BeanDefinition(rootQualifier, LocationProvider::class, null, LocationProviderDefinition, 1),
                receiver
            )
            // Singles are added to the eager set only when the registry is marked createdAtStart.
            // The flag is read once and applies to both singles.
            val eagerInstances = receiver.eagerInstances
            val createdAtStart = receiver.createdAtStart
            if (createdAtStart) {
                eagerInstances.add(locationProviderFactory)
            }

            val actionEffectFactory = ModuleHelpers.registerSingle(
                BeanDefinition(rootQualifier, ActionEffectBase::class, null, ServiceFactoryDefinition, 1),
                receiver
            )
            if (createdAtStart) {
                eagerInstances.add(actionEffectFactory)
            }

            // Factories are never added to the eager set, because each lookup builds a fresh
            // instance anyway.
            a_2.c(
                BeanDefinition(rootQualifier, StateEffectBase::class, null, VelmetroFactoryDefinition, 2),
                receiver
            )
            a_2.c(
                BeanDefinition(rootQualifier, LatLngEffectBase::class, null, VelmetroServiceDefinition, 2),
                receiver
            )
        }
    }
}
