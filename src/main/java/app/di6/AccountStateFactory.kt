/*
 * Builds the BankID init use case for Koin, taking its repository from the resolving scope and
 * ignoring call-site parameters.
 */
package app.di6

import bankid.usecase.InitBankIdUseCaseImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AccountStateFactory :
    Function2<Scope, ParametersHolder, InitBankIdUseCaseImpl> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        InitBankIdUseCaseImpl(
            repository = scope.get()
        )
}
