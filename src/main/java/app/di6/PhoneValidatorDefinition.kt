package app.di6

import app.parameters.DefinitionParameters
import injection.Scope2
import phoneauth.PhoneSignUpUseCase

/**
 * The single dependency is looked up by the constructor's parameter type and must be registered.
 */
val PhoneValidatorDefinition: Function2<Scope2, DefinitionParameters, PhoneSignUpUseCase> = { scope: Scope2, it: DefinitionParameters ->
    phoneauth.PhoneSignUpUseCase(
        scope.get()
    )
}
