package app.di6

import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope
import phoneauth.PhoneLogInUseCase

/**
 * The only dependency is resolved by its parameter type and must be bound in this scope.
 */
val PhoneSessionDefinition: Function2<Scope, DefinitionParameters, PhoneLogInUseCase> = { scope: Scope, it: DefinitionParameters ->
    phoneauth.PhoneLogInUseCase(
        scope.get()
    )
}
