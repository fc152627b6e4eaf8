package injection

import app.effects.StateEffectBase
import app.effects.StateLoadEffect
import location2.LocationProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
/**
 * Defines the factory creation process for [StateEffectBase]. This factory
 * provides a fully constructed [StateLoadEffect] instance, injecting its
 * required dependency, [LocationProvider], into it.
 */
object VelmetroFactoryDefinition : Function2<Scope, ParametersHolder, StateEffectBase> {
    override fun invoke(
        viewModel: Scope,
        koinObject: ParametersHolder
    ): StateEffectBase {
        // Registered as a factory, so every lookup gets a new StateLoadEffect. All of them share
        // the single LocationProvider.
        return StateLoadEffect(
            repository = viewModel.get(LocationProvider::class)
        )
    }
}
