package app.di6

import account2.CurrentUserStore
import app.parameters.DefinitionParameters
import injection.Scope2

/**
 * The one constructor argument is resolved by type, so that binding must be present in this scope.
 */
val PhoneUseCaseDefinition: Function2<Scope2, DefinitionParameters, CurrentUserStore> = { scope: Scope2, it: DefinitionParameters ->
    CurrentUserStore(
        scope.get()
    )
}
