package app.di6

import account2.CurrentUserStore
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope as Scope2
/**
 * The one constructor argument is resolved by type, so that binding must be present in this scope.
 */
val PhoneUseCaseDefinition: Function2<Scope2, DefinitionParameters, CurrentUserStore> = { scope: Scope2, it: DefinitionParameters ->
    CurrentUserStore(
        scope.get()
    )
}
