package app.di6

import app.parameters.DefinitionParameters
import injection.Scope2
import phoneauth.PhoneLogInUseCase

/**
 * The only dependency is resolved by its parameter type and must be bound in this scope.
 */
val PhoneSessionDefinition: Function2<Scope2, DefinitionParameters, PhoneLogInUseCase> = { scope: Scope2, it: DefinitionParameters ->
    phoneauth.PhoneLogInUseCase(
        scope.get()
    )
}
