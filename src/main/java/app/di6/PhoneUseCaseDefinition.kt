/*
 * Builds a CurrentUserStore around one dependency that the scope resolves by its constructor
 * parameter type.
 */
package app.di6

import account2.CurrentUserStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
val PhoneUseCaseDefinition: Function2<Scope, ParametersHolder, CurrentUserStore> = { scope: Scope, it: ParametersHolder ->
    CurrentUserStore(
        scope.get()
    )
}
