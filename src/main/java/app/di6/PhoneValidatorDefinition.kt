package app.di6

import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope
import phoneauth.PhoneSignUpUseCase

/**
 * The single dependency is looked up by the constructor's parameter type and must be registered.
 */
val PhoneValidatorDefinition: Function2<Scope, DefinitionParameters, PhoneSignUpUseCase> = { scope: Scope, it: DefinitionParameters ->
    phoneauth.PhoneSignUpUseCase(
        scope.get()
    )
}
