/*
 * Builds a PhoneSignUpUseCase from its one constructor dependency, resolved from the Koin scope by
 * parameter type.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import phoneauth.PhoneSignUpUseCase

val PhoneValidatorDefinition: Function2<Scope, ParametersHolder, PhoneSignUpUseCase> = { scope: Scope, it: ParametersHolder ->
    phoneauth.PhoneSignUpUseCase(
        scope.get()
    )
}
