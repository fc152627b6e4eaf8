package injection

import app.effects.ActionEffectBase
import app.effects.LatLngEffectBase
import app.effects.StateEffectBase
import location2.LocationProvider
import org.koin.dsl.module

/**
 * `DataModule` is the object that provides the dependency definitions.
 *
 * It defines how specific implementations (e.g., ActionEffectBase, LocationProvider)
 * are created and managed throughout their respective scopes.
 */
object DataModule {
    val module = module {
        // All four definitions bind in the root scope with no qualifier, so a lookup by type
        // alone finds them. Singles keep their instance; each factory lookup builds a fresh one.
        single<LocationProvider>(definition = LocationProviderDefinition)
        single<ActionEffectBase>(definition = ServiceFactoryDefinition)
        factory<StateEffectBase>(definition = VelmetroFactoryDefinition)
        factory<LatLngEffectBase>(definition = VelmetroServiceDefinition)
    }
}
