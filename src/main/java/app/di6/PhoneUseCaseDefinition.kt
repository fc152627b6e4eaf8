package app.di6

import account2.CurrentUserStore
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope
/**
 * The one constructor argument is resolved by type, so that binding must be present in this scope.
 */
val PhoneUseCaseDefinition: Function2<Scope, DefinitionParameters, CurrentUserStore> = { scope: Scope, it: DefinitionParameters ->
    CurrentUserStore(
        scope.get()
    )
}
