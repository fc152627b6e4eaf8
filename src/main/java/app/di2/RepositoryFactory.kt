/*
 * Builds a ShowRatingEffect around the shared SuccessActionFlow. It is registered as a factory, so
 * each RatingEffect request gets a fresh effect.
 */
package app.di2

import rating.ShowRatingEffect
import rating.SuccessActionFlow
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RepositoryFactory : (Scope, ParametersHolder) -> ShowRatingEffect {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ShowRatingEffect {
        return ShowRatingEffect(scope.get<SuccessActionFlow>())
    }
}
