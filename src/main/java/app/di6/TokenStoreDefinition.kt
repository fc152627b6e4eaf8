/*
 * Builds a CurrentUserRefresher from one constructor dependency, which the Koin scope resolves by
 * the parameter's type.
 */
package app.di6

import account.usecase.CurrentUserRefresher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
val TokenStoreDefinition: Function2<Scope, ParametersHolder, CurrentUserRefresher> = { scope: Scope, it: ParametersHolder ->
    account.usecase.CurrentUserRefresher(
        scope.get()
    )
}
