package app.di6

import account.usecase.CurrentUserRefresher
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope
/**
 * The single argument comes from the scope by parameter type, so that type must be resolvable.
 */
val TokenStoreDefinition: Function2<Scope, DefinitionParameters, CurrentUserRefresher> = { scope: Scope, it: DefinitionParameters ->
    account.usecase.CurrentUserRefresher(
        scope.get()
    )
}
