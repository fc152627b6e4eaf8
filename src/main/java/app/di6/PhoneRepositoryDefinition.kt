/*
 * Builds a PhoneNumberUseCase from its one constructor dependency, which Koin resolves from the
 * scope by parameter type.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import phoneauth.PhoneNumberUseCase

val PhoneRepositoryDefinition: Function2<Scope, ParametersHolder, PhoneNumberUseCase> = { scope: Scope, it: ParametersHolder ->
    phoneauth.PhoneNumberUseCase(
        scope.get()
    )
}
