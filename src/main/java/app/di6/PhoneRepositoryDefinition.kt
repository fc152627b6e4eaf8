package app.di6

import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope as Scope2
import phoneauth.PhoneNumberUseCase

/**
 * The lookup type is inferred from the constructor's single parameter, which must be registered.
 */
val PhoneRepositoryDefinition: Function2<Scope2, DefinitionParameters, PhoneNumberUseCase> = { scope: Scope2, it: DefinitionParameters ->
    phoneauth.PhoneNumberUseCase(
        scope.get()
    )
}
