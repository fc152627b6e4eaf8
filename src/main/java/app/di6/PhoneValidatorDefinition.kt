package app.di6

import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope as Scope2
import phoneauth.PhoneSignUpUseCase

/**
 * The single dependency is looked up by the constructor's parameter type and must be registered.
 */
val PhoneValidatorDefinition: Function2<Scope2, DefinitionParameters, PhoneSignUpUseCase> = { scope: Scope2, it: DefinitionParameters ->
    phoneauth.PhoneSignUpUseCase(
        scope.get()
    )
}
