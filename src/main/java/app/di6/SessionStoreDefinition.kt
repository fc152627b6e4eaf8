/*
 * Builds an UpdateMarketingConsentsUseCase, supplying its single constructor dependency from the
 * scope, resolved by type with no named qualifier.
 */
package app.di6

import account.usecase.UpdateMarketingConsentsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
val SessionStoreDefinition: Function2<Scope, ParametersHolder, UpdateMarketingConsentsUseCase> = { scope: Scope, it: ParametersHolder ->
    account.usecase.UpdateMarketingConsentsUseCase(
        scope.get()
    )
}
