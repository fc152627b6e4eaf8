package app.di6

import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope
import phoneauth.PhoneNumberUseCase

/**
 * The lookup type is inferred from the constructor's single parameter, which must be registered.
 */
val PhoneRepositoryDefinition: Function2<Scope, DefinitionParameters, PhoneNumberUseCase> = { scope: Scope, it: DefinitionParameters ->
    phoneauth.PhoneNumberUseCase(
        scope.get()
    )
}
