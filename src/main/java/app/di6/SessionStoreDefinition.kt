package app.di6

import account.usecase.UpdateMarketingConsentsUseCase
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope
/**
 * The constructor's only parameter type determines the scope lookup, so that type must be bound.
 */
val SessionStoreDefinition: Function2<Scope, DefinitionParameters, UpdateMarketingConsentsUseCase> = { scope: Scope, it: DefinitionParameters ->
    account.usecase.UpdateMarketingConsentsUseCase(
        scope.get()
    )
}
