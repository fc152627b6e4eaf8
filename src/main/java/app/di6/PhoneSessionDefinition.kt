/*
 * Builds a PhoneLogInUseCase around a single dependency that is looked up in the scope by its
 * type.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import phoneauth.PhoneLogInUseCase

val PhoneSessionDefinition: Function2<Scope, ParametersHolder, PhoneLogInUseCase> = { scope: Scope, it: ParametersHolder ->
    phoneauth.PhoneLogInUseCase(
        scope.get()
    )
}
