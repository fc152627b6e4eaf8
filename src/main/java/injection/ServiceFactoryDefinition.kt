package injection

import app.effects.ActionDispatchEffect
import app.effects.ActionEffectBase
import location2.LocationProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
/**
 * ServiceFactoryDefinition is a definition object that provides an implementation
 * for [ActionEffectBase] by utilizing the provided dependency resolution mechanism.
 *
 * The definition constructs an [ActionDispatchEffect] using the following resolved dependencies:
 * - [LocationProvider]
 */
object ServiceFactoryDefinition : Function2<Scope, ParametersHolder, ActionEffectBase> {
    override fun invoke(
        viewModel: Scope,
        koinObject: ParametersHolder
    ): ActionEffectBase {
        // Registered as a single in DataModule, so the container keeps the result. The
        // LocationProvider passed in is the single registered there too.
        return ActionDispatchEffect(
            repository = viewModel.get(LocationProvider::class)
        )
    }
}
