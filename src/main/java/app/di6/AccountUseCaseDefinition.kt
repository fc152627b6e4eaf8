/*
 * Builds an AccountRepositoryImpl from three dependencies, each resolved from the scope by the
 * type of the constructor parameter in that position.
 */
package app.di6

import account2.AccountRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
internal val AccountUseCaseDefinition: Function2<Scope, ParametersHolder, AccountRepositoryImpl> = { scope: Scope, it: ParametersHolder ->
    AccountRepositoryImpl(
        scope.get(),
        scope.get(), scope.get()
    )
}
