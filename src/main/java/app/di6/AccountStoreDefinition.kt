package app.di6

import account.usecase.DashboardUseCaseImpl
import app.parameters.DefinitionParameters
import injection.Scope2

/**
 * The one dependency is inferred from the constructor parameter type and must be resolvable here.
 */
val AccountStoreDefinition: Function2<Scope2, DefinitionParameters, DashboardUseCaseImpl> = { scope: Scope2, it: DefinitionParameters ->
    account.usecase.DashboardUseCaseImpl(
        scope.get()
    )
}
