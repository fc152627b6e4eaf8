package app.di6

import account.usecase.GetMarketingConsentsUseCaseImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope as Scope2
/**
 * The constructor's single parameter type decides what the scope lookup returns, so it must be
 * registered.
 */
val AuthenticatorDefinition: Function2<Scope2, DefinitionParameters, GetMarketingConsentsUseCaseImpl> = { scope: Scope2, it: DefinitionParameters ->
    account.usecase.GetMarketingConsentsUseCaseImpl(
        scope.get()
    )
}
