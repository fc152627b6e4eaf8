/*
 * Builds a GetMarketingConsentsUseCaseImpl from its single constructor dependency, which the scope
 * resolves by parameter type without a qualifier.
 */
package app.di6

import account.usecase.GetMarketingConsentsUseCaseImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
val AuthenticatorDefinition: Function2<Scope, ParametersHolder, GetMarketingConsentsUseCaseImpl> = { scope: Scope, it: ParametersHolder ->
    account.usecase.GetMarketingConsentsUseCaseImpl(
        scope.get()
    )
}
