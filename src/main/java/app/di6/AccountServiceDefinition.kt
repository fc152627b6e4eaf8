package app.di6

import account.usecase.UpdateUserDataUseCase
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope as Scope2
/**
 * The single dependency is resolved by the constructor's parameter type, so that type must be
 * resolvable from this scope.
 */
val AccountServiceDefinition: Function2<Scope2, DefinitionParameters, UpdateUserDataUseCase> = { scope: Scope2, it: DefinitionParameters ->
    UpdateUserDataUseCase(
        scope.get()
    )
}
