/*
 * Builds a DashboardUseCaseImpl from one dependency resolved by type; AccountDataModule registers
 * it as a factory, so every DashboardUseCase lookup gets a new instance.
 */
package app.di6

import account.usecase.DashboardUseCaseImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
val AccountStoreDefinition: Function2<Scope, ParametersHolder, DashboardUseCaseImpl> = { scope: Scope, it: ParametersHolder ->
    account.usecase.DashboardUseCaseImpl(
        scope.get()
    )
}
