package app.di6

import app.parameters.DefinitionParameters
import injection.Scope2
import phoneauth.PhoneNumberUseCase

/**
 * The lookup type is inferred from the constructor's single parameter, which must be registered.
 */
val PhoneRepositoryDefinition: Function2<Scope2, DefinitionParameters, PhoneNumberUseCase> = { scope: Scope2, it: DefinitionParameters ->
    phoneauth.PhoneNumberUseCase(
        scope.get()
    )
}
