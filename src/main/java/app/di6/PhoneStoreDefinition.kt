package app.di6

import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope
import phoneauth.VerificationUseCase

/**
 * The constructor's single parameter type drives the scope lookup, so that binding must exist.
 */
val PhoneStoreDefinition: Function2<Scope, DefinitionParameters, VerificationUseCase> = { scope: Scope, it: DefinitionParameters ->
    phoneauth.VerificationUseCase(
        scope.get()
    )
}
