package app.di6

import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope as Scope2
import membership.MembershipViewModel

/**
 * Each of the six arguments is resolved from the scope by the type of its constructor parameter.
 */
val RegistrationViewModelDefinition: Function2<Scope2, DefinitionParameters, MembershipViewModel> = { scope: Scope2, it: DefinitionParameters ->
    membership.MembershipViewModel(
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get()
    )
}
