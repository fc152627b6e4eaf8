package app.di2

import rating.SuccessActionFlow
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EmptyServiceFactory : (Scope, ParametersHolder) -> SuccessActionFlow {
    /**
     * As a single, all consumers share this instance.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): SuccessActionFlow =
        SuccessActionFlow()
}
