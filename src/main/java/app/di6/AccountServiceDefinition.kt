/*
 * Builds an UpdateUserDataUseCase from one dependency, which Koin resolves from the scope by the
 * constructor's parameter type.
 */
package app.di6

import account.usecase.UpdateUserDataUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
val AccountServiceDefinition: Function2<Scope, ParametersHolder, UpdateUserDataUseCase> = { scope: Scope, it: ParametersHolder ->
    UpdateUserDataUseCase(
        scope.get()
    )
}
