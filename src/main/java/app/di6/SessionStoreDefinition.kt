package app.di6

import account.usecase.UpdateMarketingConsentsUseCase
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope as Scope2
/**
 * The constructor's only parameter type determines the scope lookup, so that type must be bound.
 */
val SessionStoreDefinition: Function2<Scope2, DefinitionParameters, UpdateMarketingConsentsUseCase> = { scope: Scope2, it: DefinitionParameters ->
    account.usecase.UpdateMarketingConsentsUseCase(
        scope.get()
    )
}
