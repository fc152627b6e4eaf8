/*
 * Builds RatingViewModel from ResourceProvider and the single RatingLauncher. It is registered
 * through viewModel, so the instance is scoped to the requesting owner's ViewModel lifecycle.
 */
package app.di2

import rating.RatingLauncher
import rating2.RatingViewModel
import navigation2.ResourceProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ViewModelFactory : (Scope, ParametersHolder) -> RatingViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RatingViewModel {
        return RatingViewModel(
            scope.get<ResourceProvider>(),
            scope.get<RatingLauncher>()
        )
    }
}
