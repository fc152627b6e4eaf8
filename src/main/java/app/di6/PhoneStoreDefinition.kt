/*
 * Builds a VerificationUseCase, handing it one dependency that the scope resolves from the
 * constructor's declared parameter type.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import phoneauth.VerificationUseCase

val PhoneStoreDefinition: Function2<Scope, ParametersHolder, VerificationUseCase> = { scope: Scope, it: ParametersHolder ->
    phoneauth.VerificationUseCase(
        scope.get()
    )
}
