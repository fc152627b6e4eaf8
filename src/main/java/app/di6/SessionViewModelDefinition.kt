/*
 * Builds a DeleteAccountUseCaseImpl from six dependencies. Every argument is a bare scope.get(),
 * so each type is inferred from the constructor parameter at that position.
 */
package app.di6

import account.usecase.DeleteAccountUseCaseImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
val SessionViewModelDefinition: Function2<Scope, ParametersHolder, DeleteAccountUseCaseImpl> = { scope: Scope, it: ParametersHolder ->
    account.usecase.DeleteAccountUseCaseImpl(
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get()
    )
}
