/*
 * Koin definition that builds a RatingLauncher from the scope's Context and the shared
 * CoroutineScopeWrapper, ignoring the call parameters.
 */
package app.di2

import android.content.Context
import rating.RatingLauncher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CardRepositoryFactory : (Scope, ParametersHolder) -> RatingLauncher {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RatingLauncher {
        return RatingLauncher(scope.get<Context>(),
            scope.get<CoroutineScopeWrapper>())
    }
}
