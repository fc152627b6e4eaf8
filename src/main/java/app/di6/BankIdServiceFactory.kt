/*
 * Koin definition that builds the BankID repository from three dependencies looked up in the
 * resolving scope, and ignores call-site parameters.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import account2.BankIdRepositoryImpl
import se.q8.mobileapp.features.account.data.network.bankid.BankIdApi

internal object BankIdServiceFactory :
    Function2<Scope, ParametersHolder, BankIdRepositoryImpl> {
    /**
     * Each call returns a new repository, so reuse depends on how the definition is registered.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        BankIdRepositoryImpl(
            userEvents = scope.get(),
            bankIdApi = (scope.get<BankIdApi>()),
            reviewerSettings = scope.get()
        )
}
