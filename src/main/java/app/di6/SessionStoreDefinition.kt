package app.di6

import account.usecase.UpdateMarketingConsentsUseCase
import app.parameters.DefinitionParameters
import injection.Scope2

/**
 * The constructor's only parameter type determines the scope lookup, so that type must be bound.
 */
val SessionStoreDefinition: Function2<Scope2, DefinitionParameters, UpdateMarketingConsentsUseCase> = { scope: Scope2, it: DefinitionParameters ->
    account.usecase.UpdateMarketingConsentsUseCase(
        scope.get()
    )
}
