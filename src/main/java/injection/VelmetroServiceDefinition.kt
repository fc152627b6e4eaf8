package injection

import app.effects.FetchLocationEffect
import app.effects.LatLngEffectBase
import location2.LocationProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
/**
 * This object defines how to create the [LatLngEffectBase] service. It is called
 * when the [LatLngEffectBase] is requested from the container.
 *
 * It resolves the [LocationProvider] dependency from the provided scope and
 * uses it to construct a new [FetchLocationEffect] instance.
 */
object VelmetroServiceDefinition : Function2<Scope, ParametersHolder, LatLngEffectBase> {
    override fun invoke(scope: Scope, params: ParametersHolder): LatLngEffectBase {
        // Registered as a factory (kind 2), so every lookup of LatLngEffectBase gets a new
        // FetchLocationEffect backed by the shared LocationProvider.
        return FetchLocationEffect(
            repository = scope.get(LocationProvider::class)
        )
    }
}
