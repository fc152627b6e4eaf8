/*
 * Koin definition that builds a RatingSuccessActionsCollector from five dependencies resolved by
 * type from the scope and ignores the call parameters. It is registered as a single, so it runs at
 * most once per Koin application.
 */
package app.di2

import rating.RatingEffect
import rating.RatingLauncher
import rating.RatingSuccessActionsCollector
import rating.prefs.RatingStore
import navigation2.ResourceProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CardModuleFactory : (Scope, ParametersHolder) -> RatingSuccessActionsCollector {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RatingSuccessActionsCollector {
        // Koin's get throws if a requested type has no definition. Arguments are positional, so
        // this order must match the constructor.
        return RatingSuccessActionsCollector(scope.get<RatingEffect>(),
            scope.get<RatingLauncher>(),
            scope.get<ResourceProvider>(),
            scope.get<RatingStore>(),
            scope.get<CoroutineScopeWrapper>())
    }
}
